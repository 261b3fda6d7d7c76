// Stand-in for the crypto library's f_2, written for this project.
package com.google.crypto.tink.internal;

import java.security.*;

public interface f_2 {
    J_2 j(keys.CryptoKey key) throws GeneralSecurityException;
}
