/*
 * Encrypts with AES in counter mode under a fresh random IV of ivSize bytes and emits the IV
 * followed by the ciphertext; decrypt reads the IV back from the front.
 */
package subtle;

import aead.*;
import java.security.*;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;

public final class AesCtrCipher {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SecretKeySpec key;
    private final int ivSize;

    public AesCtrCipher(byte[] key, int ivSize) throws GeneralSecurityException {
        if (ivSize < 12 || ivSize > 16) {
            throw new GeneralSecurityException("IV size must be 12 to 16 bytes, not " + ivSize);
        }
        this.key = new SecretKeySpec(key, "AES");
        this.ivSize = ivSize;
    }

    private byte[] run(int mode, byte[] iv, byte[] data, int offset) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // The IV is zero-padded to 16 bytes, so with ivSize 12 the last four bytes of the counter
        // block start at zero.
        cipher.init(mode, key, new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return cipher.doFinal(data, offset, data.length - offset);
    }

    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        byte[] iv = new byte[ivSize];
        RANDOM.nextBytes(iv);
        return AeadWrapper.concat(iv, run(Cipher.ENCRYPT_MODE, iv, plaintext, 0));
    }

    public byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        if (ciphertext.length < ivSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        // Input of exactly ivSize bytes decrypts to an empty array, and shorter input throws.
        return run(Cipher.DECRYPT_MODE, Arrays.copyOf(ciphertext, ivSize), ciphertext, ivSize);
    }
}
