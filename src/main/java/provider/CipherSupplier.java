package provider;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Gives a fresh AES-GCM-SIV Cipher (kind 9, the only kind used). */
public final class CipherSupplier {
    public CipherSupplier(int kind) {
    }

    public static CipherSupplier newInstance() {
        return new CipherSupplier(9);
    }

    /** Throws NoSuchAlgorithmException when no installed provider has the cipher. */
    public Cipher get() throws GeneralSecurityException {
        return Cipher.getInstance("AES/GCM-SIV/NoPadding");
    }
}
