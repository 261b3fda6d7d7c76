/*
 * Combines AesCtrCipher and a TruncatedMac: encryption runs first and the MAC covers the
 * ciphertext with its IV, so decryption verifies the tag before any counter-mode decryption.
 */
package subtle;

import aead.*;
import core.AeadPrimitive;
import java.nio.*;
import java.security.*;
import java.util.*;

// Output: prefix || IV || ciphertext || tag; the MAC covers aad || ciphertext || aad bit length (8 bytes).
public final class EncryptThenMacAead implements AeadPrimitive {
    private final AesCtrCipher cipher;
    private final TruncatedMac mac;
    private final int tagSize;
    private final byte[] prefix;

    public EncryptThenMacAead(AesCtrCipher cipher, TruncatedMac mac, int tagSize, byte[] prefix) {
        this.cipher = cipher;
        this.mac = mac;
        this.tagSize = tagSize;
        this.prefix = prefix;
    }

    private static byte[] macInput(byte[] associatedData, byte[] ciphertext) {
        byte[] aad = associatedData == null ? new byte[0] : associatedData;
        // The length is a big-endian count of bits, e.g. 3 bytes of associated data append 24;
        // null associated data counts as empty.
        return AeadWrapper.concat(aad, ciphertext, ByteBuffer.allocate(8).putLong(8L * aad.length).array());
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] ciphertext = cipher.encrypt(plaintext);
        return AeadWrapper.concat(prefix, ciphertext, mac.compute(macInput(associatedData, ciphertext)));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        byte[] body = AeadWrapper.body(prefix, ciphertext);
        if (body.length < tagSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        // The last tagSize bytes are taken as the tag, so round trips need tagSize to equal the
        // TruncatedMac's own tag length.
        byte[] encrypted = Arrays.copyOf(body, body.length - tagSize);
        mac.verify(Arrays.copyOfRange(body, encrypted.length, body.length), macInput(associatedData, encrypted));
        // A failed check throws from verify, so cipher.decrypt only runs on bytes whose tag
        // matched.
        return cipher.decrypt(encrypted);
    }
}
