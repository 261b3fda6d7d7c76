/*
 * Wraps an AEAD so that every ciphertext carries a fixed prefix: encrypt puts the prefix in front
 * of the inner ciphertext, and decrypt checks and strips it before the inner AEAD opens the rest.
 * Two constructors build the inner AEAD from raw key bytes, either AES-GCM through a JCE Cipher or
 * ChaCha20-Poly1305 through Bouncy Castle. The helpers concat and body are also used by
 * EnvelopeAead.
 */
package aead;

import cipher.*;
import core.AeadPrimitive;
import java.security.*;
import java.util.*;
import javax.crypto.*;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.ChaCha20Poly1305;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import secret.*;

public class AeadWrapper implements AeadPrimitive {
    private final AeadPrimitive inner;
    private final byte[] prefix;

    public AeadWrapper(AeadPrimitive inner, byte[] prefix) {
        this.inner = inner;
        // Copied so that later changes to the caller's array cannot alter the prefix.
        this.prefix = prefix.clone();
    }

    public AeadWrapper(byte[] key, ImmutableBytes prefix) {
        this(new JceAead(() -> Cipher.getInstance("AES/GCM/NoPadding"), key, "AES", true), prefix.toByteArray());
    }

    // Mode 3: ChaCha20-Poly1305 by Bouncy Castle's own engine, for when no provider offers it.
    public AeadWrapper(byte[] key, int mode, byte[] prefix) {
        this(new JceAead((encrypt, nonce, input, associatedData) -> {
            // The mode is checked only when encrypt or decrypt runs, so a wrong mode is accepted
            // at construction and fails on first use.
            if (mode != 3) {
                throw new GeneralSecurityException("unknown mode " + mode);
            }
            ChaCha20Poly1305 cipher = new ChaCha20Poly1305();
            // 128 is the tag length in bits; the associated data is bound in through the
            // parameters instead of being fed separately.
            cipher.init(encrypt, new AEADParameters(new KeyParameter(key), 128, nonce, associatedData));
            // getOutputSize gives an upper bound, so the buffer may be longer than the output; it
            // is trimmed to the bytes actually written at the end.
            byte[] out = new byte[cipher.getOutputSize(input.length)];
            int length = cipher.processBytes(input, 0, input.length, out, 0);
            try {
                length += cipher.doFinal(out, length);
            } catch (InvalidCipherTextException e) {
                // A failed tag check on decrypt surfaces as AEADBadTagException, which is a
                // GeneralSecurityException and so fits the interface's checked exception.
                throw new AEADBadTagException(e.getMessage());
            }
            return Arrays.copyOf(out, length);
        }), prefix);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return concat(prefix, inner.encrypt(plaintext, associatedData));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return inner.decrypt(body(prefix, ciphertext), associatedData);
    }

    /**
     * Joins the arrays in order into one new array; for parts of 4, 2 and 3 bytes the result has 9
     * bytes, and the second part starts at index 4.
     */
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

    public static byte[] body(byte[] prefix, byte[] ciphertext) throws GeneralSecurityException {
        // The length check comes first because Arrays.copyOf pads a short ciphertext with zeros.
        // MessageDigest.isEqual compares without stopping at the first mismatch. With an empty
        // prefix every input passes and a copy of the whole ciphertext is returned.
        if (ciphertext.length < prefix.length || !MessageDigest.isEqual(prefix, Arrays.copyOf(ciphertext, prefix.length))) {
            throw new GeneralSecurityException("ciphertext does not start with the key's prefix");
        }
        return Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length);
    }
}
