/*
 * Authenticated encryption over a JCE cipher. encrypt draws a fresh random 12-byte nonce and
 * returns it followed by the sealed output, and decrypt splits that layout apart again. A Sealer
 * does the cipher work. The key-based constructor builds a Sealer that gets a new cipher from the
 * Source on every call, initialises it either for GCM with a 128-bit tag or with a plain IV, and
 * feeds in the associated data when it is given.
 */
package cipher;

import aead.*;
import core.AeadPrimitive;
import java.security.*;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;

public final class JceAead implements AeadPrimitive {
    public interface Source {
        Cipher get() throws GeneralSecurityException;
    }

    /** Encrypts or decrypts the body under the given nonce, with the tag after the ciphertext. */
    public interface Sealer {
        byte[] seal(boolean encrypt, byte[] nonce, byte[] input, byte[] associatedData) throws GeneralSecurityException;
    }

    /**
     * One random generator is shared by all instances for nonces.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Sealer sealer;

    public JceAead(Source source, byte[] key, String keyAlgorithm, boolean gcm) {
        this(jce(source, new SecretKeySpec(key, keyAlgorithm), gcm));
    }

    public JceAead(Sealer sealer) {
        this.sealer = sealer;
    }

    private static Sealer jce(Source source, SecretKeySpec key, boolean gcm) {
        return (encrypt, nonce, input, associatedData) -> {
            Cipher cipher = source.get();
            // The 12-byte nonce serves as the GCM IV with a 128-bit tag, or as a plain IV when gcm
            // is false.
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, gcm ? new GCMParameterSpec(128, nonce) : new IvParameterSpec(nonce));
            // When the associated data is null, the AAD step is skipped.
            if (associatedData != null) {
                cipher.updateAAD(associatedData);
            }
            return cipher.doFinal(input);
        };
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        return AeadWrapper.concat(nonce, sealer.seal(true, nonce, plaintext, associatedData));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Rejects input shorter than the nonce plus a 16-byte tag; e.g. 27 bytes throws, while 28
        // bytes leaves a 16-byte body after the nonce.
        if (ciphertext.length < 12 + 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        // The first 12 bytes are the nonce, and the rest, ciphertext and tag together, goes to the
        // cipher.
        return sealer.seal(false, Arrays.copyOf(ciphertext, 12), Arrays.copyOfRange(ciphertext, 12, ciphertext.length), associatedData);
    }
}
