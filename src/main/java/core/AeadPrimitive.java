package core;

import java.security.GeneralSecurityException;

/** Authenticated encryption with associated data. */
public interface AeadPrimitive {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    /** Throws GeneralSecurityException when the ciphertext or the associated data was changed. */
    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
