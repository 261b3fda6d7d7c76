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

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Source source;
    private final SecretKeySpec key;
    private final boolean gcm;

    public JceAead(Source source, byte[] key, String keyAlgorithm, boolean gcm) {
        this.source = source;
        this.key = new SecretKeySpec(key, keyAlgorithm);
        this.gcm = gcm;
    }

    private Cipher init(int mode, byte[] nonce, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = source.get();
        cipher.init(mode, key, gcm ? new GCMParameterSpec(128, nonce) : new IvParameterSpec(nonce));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        return AeadWrapper.concat(nonce, init(Cipher.ENCRYPT_MODE, nonce, associatedData).doFinal(plaintext));
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (ciphertext.length < 12 + 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        return init(Cipher.DECRYPT_MODE, Arrays.copyOf(ciphertext, 12), associatedData).doFinal(ciphertext, 12, ciphertext.length - 12);
    }
}
