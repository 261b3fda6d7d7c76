// Stand-in for the crypto library's x_2, written for this project.
package com.google.crypto.tink.internal;

import java.security.*;

public interface x_2 {
    keys.CryptoKey i(J_2 serialization) throws GeneralSecurityException;
}
