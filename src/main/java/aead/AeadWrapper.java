package aead;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;

import cipher.JceAead;
import core.AeadPrimitive;
import secret.ImmutableBytes;

/** Puts an output prefix in front of an AEAD's ciphertexts, and takes it off (checked) before decrypting. */
public class AeadWrapper implements AeadPrimitive {
    private final AeadPrimitive inner;
    private final byte[] prefix;

    public AeadWrapper(AeadPrimitive inner, byte[] prefix) {
        this.inner = inner;
        this.prefix = prefix.clone();
    }

    /** AES-GCM with a 12-byte IV and a 16-byte tag. */
    public AeadWrapper(byte[] key, ImmutableBytes prefix) {
        this(new JceAead(() -> Cipher.getInstance("AES/GCM/NoPadding"), key, "AES", true), prefix.toByteArray());
    }

    /** Mode 3: ChaCha20-Poly1305 under the name Android's providers give it, for when the JDK's is missing. */
    public AeadWrapper(byte[] key, int mode, byte[] prefix) {
        this(new JceAead(() -> {
            if (mode != 3) {
                throw new GeneralSecurityException("unknown mode " + mode);
            }
            return Cipher.getInstance("ChaCha20/Poly1305/NoPadding");
        }, key, "ChaCha20", false), prefix);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return concat(prefix, inner.encrypt(plaintext, associatedData));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return inner.decrypt(body(prefix, ciphertext), associatedData);
    }

    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, at, part.length);
            at += part.length;
        }
        return out;
    }

    /** The ciphertext after the prefix; throws when it does not start with the prefix. */
    public static byte[] body(byte[] prefix, byte[] ciphertext) throws GeneralSecurityException {
        if (ciphertext.length < prefix.length || !MessageDigest.isEqual(prefix, Arrays.copyOf(ciphertext, prefix.length))) {
            throw new GeneralSecurityException("ciphertext does not start with the key's prefix");
        }
        return Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length);
    }
}
