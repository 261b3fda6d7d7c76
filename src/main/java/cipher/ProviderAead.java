/*
 * A ChaCha20-Poly1305 AEAD that uses the given JCE provider, runs through JceAead with a plain IV
 * spec, and is wrapped with the prefix. getCipher looks up the same algorithm without naming a
 * provider.
 */
package cipher;

import aead.*;
import java.security.*;
import javax.crypto.*;

public final class ProviderAead extends AeadWrapper {
    private static final String NAME = "ChaCha20-Poly1305";

    public ProviderAead(byte[] key, byte[] prefix, Provider provider) {
        super(new JceAead(() -> Cipher.getInstance(NAME, provider), key, "ChaCha20", false), prefix);
    }

    public static Cipher getCipher() throws GeneralSecurityException {
        return Cipher.getInstance(NAME);
    }
}
