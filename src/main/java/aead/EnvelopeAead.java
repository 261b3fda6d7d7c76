/*
 * Envelope encryption. Each encrypt draws a new random data key, has the remote AEAD wrap it, and
 * seals the plaintext under AES-GCM with that key. Decrypt reads the length field, has the remote
 * AEAD unwrap the key, and opens the rest.
 */
package aead;

import core.AeadPrimitive;
import java.nio.*;
import java.security.*;
import java.util.*;
import proto.*;
import remote.*;
import secret.*;
import template.*;

// Output: 4-byte length of the wrapped data key || wrapped data key || AES-GCM ciphertext.
public final class EnvelopeAead implements AeadPrimitive {
    public static final byte[] SHARED_BYTES = new byte[0];
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ImmutableBytes NO_PREFIX = new ImmutableBytes(new byte[0]);
    private final int keySize;
    private final RemoteAead remote;

    public EnvelopeAead(KeyTemplateProto dekTemplate, RemoteAead remote) throws GeneralSecurityException {
        this.keySize = TemplateConverter.fromTemplate(dekTemplate).keySize;
        this.remote = remote;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] dek = new byte[keySize];
        // A fresh key is made for every message; the caller's associated data protects only the
        // body, while the key itself is wrapped with SHARED_BYTES.
        RANDOM.nextBytes(dek);
        byte[] wrapped = remote.encrypt(dek, SHARED_BYTES);
        byte[] body = new AeadWrapper(dek, NO_PREFIX).encrypt(plaintext, associatedData);
        // ByteBuffer writes the length big-endian, which is the order decrypt reads it back in.
        return AeadWrapper.concat(ByteBuffer.allocate(4).putInt(wrapped.length).array(), wrapped, body);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        int length = ciphertext.length < 4 ? -1 : ByteBuffer.wrap(ciphertext).getInt();
        // Rejects a missing, zero or negative length, and one longer than the bytes that follow; a
        // 10-byte ciphertext claiming 7 key bytes fails because only 6 remain.
        if (length <= 0 || length > ciphertext.length - 4) {
            throw new GeneralSecurityException("invalid envelope ciphertext");
        }
        byte[] dek = remote.decrypt(Arrays.copyOfRange(ciphertext, 4, 4 + length), SHARED_BYTES);
        return new AeadWrapper(dek, NO_PREFIX).decrypt(Arrays.copyOfRange(ciphertext, 4 + length, ciphertext.length), associatedData);
    }
}
