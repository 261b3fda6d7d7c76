package cipher;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.Cipher;

import aead.AeadWrapper;

/** ChaCha20-Poly1305 from the provider that offers it. */
public final class ProviderAead extends AeadWrapper {
    private static final String NAME = "ChaCha20-Poly1305";

    public ProviderAead(byte[] key, byte[] prefix, Provider provider) {
        super(new JceAead(() -> Cipher.getInstance(NAME, provider), key, "ChaCha20", false), prefix);
    }

    /** Throws when no provider has the cipher. */
    public static Cipher getCipher() throws GeneralSecurityException {
        return Cipher.getInstance(NAME);
    }
}
