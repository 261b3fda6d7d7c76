// Stand-in for the crypto library's h_2, written for this project.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

/** Serializes key parameters into a key template. */
public interface h_2 {
    K h(core.KeyParams params) throws GeneralSecurityException;
}
