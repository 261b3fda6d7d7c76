/*
 * Each message gets its own key. encrypt picks a random salt and derives the key from it. decrypt
 * removes the prefix through AeadWrapper.body, splits off the salt, derives the same key again and
 * passes the rest to JceAead.
 */
package cipher;

import aead.*;
import core.AeadPrimitive;
import java.security.*;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;
import secret.*;

// AES-GCM under HMAC-SHA256(key, random salt); output: prefix || salt || nonce || ciphertext || tag.
public final class SaltedAead implements AeadPrimitive {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final byte[] key;
    private final byte[] prefix;
    /**
     * The salt length in bytes. Decryption only works with the same size that was used to encrypt.
     */
    private final int saltSize;

    public SaltedAead(byte[] key, ImmutableBytes prefix, int saltSize) {
        this.key = key;
        this.prefix = prefix.toByteArray();
        this.saltSize = saltSize;
    }

    private AeadPrimitive derive(byte[] salt) throws GeneralSecurityException {
        // HMAC-SHA256 produces 32 bytes, so the derived AES key is 256 bits long.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return new JceAead(() -> Cipher.getInstance("AES/GCM/NoPadding"), mac.doFinal(salt), "AES", true);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] salt = new byte[saltSize];
        RANDOM.nextBytes(salt);
        // The output adds the prefix, the salt, a 12-byte nonce and a 16-byte tag; e.g. a 5-byte
        // prefix, a 16-byte salt and a 10-byte plaintext give 59 bytes.
        return AeadWrapper.concat(prefix, salt, derive(salt).encrypt(plaintext, associatedData));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        byte[] body = AeadWrapper.body(prefix, ciphertext);
        // Only the salt length is checked here; JceAead.decrypt checks the rest. E.g. with a
        // 16-byte salt, a body under 16 bytes throws here, and one under 44 bytes throws there.
        if (body.length < saltSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        return derive(Arrays.copyOf(body, saltSize)).decrypt(Arrays.copyOfRange(body, saltSize, body.length), associatedData);
    }
}
