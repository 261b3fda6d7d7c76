/*
 * An AEAD whose cipher comes from the supplier. It is keyed as AES, run through JceAead with GCM
 * parameters, and passed with the prefix to AeadWrapper. isSupported reports whether the supplier
 * returns a cipher without a security exception.
 */
package cipher;

import aead.*;
import java.security.*;
import provider.CipherSupplier;

public final class GcmSivAead extends AeadWrapper {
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
}
