/*
 * Encrypts under a random nonce of 12 or 16 bytes and writes prefix, nonce, ciphertext and a
 * 16-byte tag. The nonce's OMAC value serves both as the CTR counter block and as one term of the
 * tag; decrypt strips the prefix, rebuilds that value and checks the tag before any plaintext is
 * produced.
 */
package subtle;

import aead.*;
import core.AeadPrimitive;
import java.security.*;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;
import policy.*;

// EAX from AES-CTR and CMAC (no JDK provider has EAX): tag = OMAC0(nonce) ^ OMAC1(aad) ^ OMAC2(ciphertext).
public final class AesEaxCipher implements AeadPrimitive {
    public static final Compatibility FIPS = Compatibility.NOT_FIPS;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SecretKeySpec key;
    private final int ivSize;
    private final byte[] prefix;
    private final byte[] k1;
    private final byte[] k2;

    public AesEaxCipher(byte[] key, int ivSize, byte[] prefix) throws GeneralSecurityException {
        if (ivSize != 12 && ivSize != 16) {
            throw new GeneralSecurityException("IV size must be 12 or 16, not " + ivSize);
        }
        this.key = new SecretKeySpec(key, "AES");
        this.ivSize = ivSize;
        this.prefix = prefix;
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, this.key);
        // These are the CMAC subkeys: k1 is the doubled encryption of a zero block, and k2 is k1
        // doubled again.
        k1 = dbl(aes.doFinal(new byte[16]));
        k2 = dbl(k1);
    }

    private static byte[] dbl(byte[] block) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Shifts the 128-bit block left by one bit, carrying each byte's top bit into the byte
            // before it.
            out[i] = (byte) ((block[i] << 1) | (i < 15 ? (block[i + 1] & 0xff) >>> 7 : 0));
        }
        if ((block[0] & 0x80) != 0) {
            // A bit shifted out of the top is folded back in with 0x87, following the CMAC
            // doubling rule.
            out[15] ^= (byte) 0x87;
        }
        return out;
    }

    private byte[] omac(int tweak, byte[] data) throws GeneralSecurityException {
        int length = 16 + data.length;
        // A tweak block of fifteen zeros and the tweak byte comes before the data; e.g. a 12-byte
        // nonce gives 28 bytes, padded to 32 with 0x80 at index 28 and masked with k2, while 16
        // bytes of data give 32 bytes exactly and use k1.
        byte[] padded = new byte[(length + 15) / 16 * 16];
        padded[15] = (byte) tweak;
        System.arraycopy(data, 0, padded, 16, data.length);
        byte[] subkey = k1;
        if (length % 16 != 0) {
            padded[length] = (byte) 0x80;
            subkey = k2;
        }
        for (int i = 0; i < 16; i++) {
            padded[padded.length - 16 + i] ^= subkey[i];
        }
        Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        // CBC with a zero IV over the masked input leaves the CMAC in the last block.
        return Arrays.copyOfRange(cbc.doFinal(padded), padded.length - 16, padded.length);
    }

    private byte[] ctr(byte[] n, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(n));
        return cipher.doFinal(data);
    }

    private byte[] tag(byte[] n, byte[] associatedData, byte[] ciphertext) throws GeneralSecurityException {
        // Null associated data is authenticated as empty input.
        byte[] h = omac(1, associatedData == null ? new byte[0] : associatedData);
        byte[] c = omac(2, ciphertext);
        byte[] tag = new byte[16];
        for (int i = 0; i < 16; i++) {
            tag[i] = (byte) (n[i] ^ h[i] ^ c[i]);
        }
        return tag;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] nonce = new byte[ivSize];
        RANDOM.nextBytes(nonce);
        byte[] n = omac(0, nonce);
        byte[] ciphertext = ctr(n, plaintext);
        return AeadWrapper.concat(prefix, nonce, ciphertext, tag(n, associatedData, ciphertext));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        byte[] body = AeadWrapper.body(prefix, ciphertext);
        // At least the nonce and a full tag must follow the prefix; e.g. with ivSize 12, a 28-byte
        // body holds an empty plaintext.
        if (body.length < ivSize + 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        byte[] n = omac(0, Arrays.copyOf(body, ivSize));
        byte[] encrypted = Arrays.copyOfRange(body, ivSize, body.length - 16);
        if (!MessageDigest.isEqual(tag(n, associatedData, encrypted), Arrays.copyOfRange(body, body.length - 16, body.length))) {
            throw new GeneralSecurityException("tag mismatch");
        }
        return ctr(n, encrypted);
    }
}
