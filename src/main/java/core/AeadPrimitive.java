/*
 * Encrypts plaintext and decrypts ciphertext, with each call also taking associated data; failures
 * surface as GeneralSecurityException.
 */
package core;

import java.security.*;

public interface AeadPrimitive {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
