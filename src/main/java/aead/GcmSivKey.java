/*
 * GCM-SIV key holding only its secret bytes and the optional id from AeadKey.
 */
package aead;

import secret.*;

public final class GcmSivKey extends AeadKey {
    public final SecretBytes keyBytes;

    public GcmSivKey(SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.keyBytes = keyBytes;
    }
}
