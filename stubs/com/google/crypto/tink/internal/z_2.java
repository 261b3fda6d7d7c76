// Stand-in for the crypto library's z_2, written for this project.
package com.google.crypto.tink.internal;

import java.security.*;

public interface z_2 {
    Object c(keys.CryptoKey key) throws GeneralSecurityException;
}
