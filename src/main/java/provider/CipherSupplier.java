package provider;

import java.security.*;
import javax.crypto.*;

public final class CipherSupplier {
    public CipherSupplier(int kind) {
    }

    public static CipherSupplier newInstance() {
        return new CipherSupplier(9);
    }

    public Cipher get() throws GeneralSecurityException {
        return Cipher.getInstance("AES/GCM-SIV/NoPadding");
    }
}
