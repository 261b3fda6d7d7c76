/*
 * AEAD key holding only raw secret bytes plus the optional id kept by AeadKey.
 */
package aead;

import secret.*;

public final class CipherKey extends AeadKey {
    public final SecretBytes keyBytes;

    public CipherKey(SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.keyBytes = keyBytes;
    }
}
