package aead;

import secret.SecretBytes;

/** A ChaCha20-Poly1305 key (32 bytes). */
public final class CipherKey extends AeadKey {
    public final SecretBytes keyBytes;

    public CipherKey(SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.keyBytes = keyBytes;
    }
}
