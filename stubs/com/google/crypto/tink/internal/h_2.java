// Stand-in for the crypto library's h_2, written for this project.
package com.google.crypto.tink.internal;

import java.security.*;

public interface h_2 {
    K h(core.KeyParams params) throws GeneralSecurityException;
}
