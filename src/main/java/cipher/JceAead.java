package cipher;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import aead.AeadWrapper;
import core.AeadPrimitive;

/** A javax.crypto AEAD with a random 12-byte nonce and a 16-byte tag: output nonce || ciphertext || tag. */
public final class JceAead implements AeadPrimitive {
    /** Gives a fresh Cipher for each message. */
    public interface Source {
        Cipher get() throws GeneralSecurityException;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Source source;
    private final SecretKeySpec key;
    private final boolean gcm;

    /** gcm: the nonce goes in a GCMParameterSpec (AES-GCM, AES-GCM-SIV), else in an IvParameterSpec (ChaCha20). */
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
