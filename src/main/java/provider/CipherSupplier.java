/*
 * Returns a new AES Cipher in GCM-SIV mode with no padding on each get call; the constructor
 * stores nothing.
 */
package provider;

import java.security.*;
import javax.crypto.*;

// AES-GCM-SIV ciphers; kind 9 is the only kind.
public final class CipherSupplier {
    public CipherSupplier(int kind) {
    }

    public static CipherSupplier newInstance() {
        return new CipherSupplier(9);
    }

    public Cipher get() throws GeneralSecurityException {
        // Throws GeneralSecurityException when no installed provider offers this transformation.
        return Cipher.getInstance("AES/GCM-SIV/NoPadding");
    }
}
