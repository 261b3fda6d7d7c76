// Stand-in for the crypto library's E_2, written for this project.
package com.google.crypto.tink.internal;

import java.security.*;

public interface E_2 {
    core.KeyParams a(K serialization) throws GeneralSecurityException;
}
