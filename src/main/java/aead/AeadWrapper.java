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
        this.prefix = prefix.clone();
    }

    public AeadWrapper(byte[] key, ImmutableBytes prefix) {
        this(new JceAead(() -> Cipher.getInstance("AES/GCM/NoPadding"), key, "AES", true), prefix.toByteArray());
    }

    // Mode 3: ChaCha20-Poly1305 by Bouncy Castle's own engine, for when no provider offers it: nonce, then ciphertext and tag.
    public AeadWrapper(byte[] key, int mode, byte[] prefix) {
        this(new AeadPrimitive() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                byte[] nonce = new byte[12];
                new SecureRandom().nextBytes(nonce);
                return concat(nonce, chaCha20Poly1305(true, key, mode, nonce, plaintext, associatedData));
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                if (ciphertext.length < 12 + 16) {
                    throw new GeneralSecurityException("ciphertext too short");
                }
                return chaCha20Poly1305(false, key, mode, Arrays.copyOf(ciphertext, 12), Arrays.copyOfRange(ciphertext, 12, ciphertext.length), associatedData);
            }
        }, prefix);
    }

    static byte[] chaCha20Poly1305(boolean encrypt, byte[] key, int mode, byte[] nonce, byte[] input, byte[] associatedData) throws GeneralSecurityException {
        if (mode != 3) {
            throw new GeneralSecurityException("unknown mode " + mode);
        }
        ChaCha20Poly1305 cipher = new ChaCha20Poly1305();
        cipher.init(encrypt, new AEADParameters(new KeyParameter(key), 128, nonce, associatedData));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, out, 0);
        try {
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            throw new AEADBadTagException(e.getMessage());
        }
        return Arrays.copyOf(out, length);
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

    public static byte[] body(byte[] prefix, byte[] ciphertext) throws GeneralSecurityException {
        if (ciphertext.length < prefix.length || !MessageDigest.isEqual(prefix, Arrays.copyOf(ciphertext, prefix.length))) {
            throw new GeneralSecurityException("ciphertext does not start with the key's prefix");
        }
        return Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length);
    }
}
