package cipher;

import java.security.GeneralSecurityException;

import aead.AeadWrapper;
import provider.CipherSupplier;

/** AES-GCM-SIV from a provider's cipher. */
public final class GcmSivAead extends AeadWrapper {
    /** The associated data used when a caller gives none. */
    public static final byte[] SHARED_BYTES = new byte[0];

    public GcmSivAead(byte[] key, byte[] prefix, CipherSupplier supplier) {
        super(new JceAead(supplier::get, key, "AES", true), prefix);
    }

    public static boolean isSupported(CipherSupplier supplier) {
        try {
            supplier.get();
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return super.encrypt(plaintext, associatedData == null ? SHARED_BYTES : associatedData);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return super.decrypt(ciphertext, associatedData == null ? SHARED_BYTES : associatedData);
    }
}
