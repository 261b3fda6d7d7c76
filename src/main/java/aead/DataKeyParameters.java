package aead;

import java.security.GeneralSecurityException;

import core.KeyParams;

/** The parameters of an envelope's data key: an AES-GCM key of 16 or 32 bytes. */
public final class DataKeyParameters implements KeyParams {
    public final int keySize;

    public DataKeyParameters(int keySize) throws GeneralSecurityException {
        if (keySize != 16 && keySize != 32) {
            throw new GeneralSecurityException("data key size must be 16 or 32, not " + keySize);
        }
        this.keySize = keySize;
    }
}
