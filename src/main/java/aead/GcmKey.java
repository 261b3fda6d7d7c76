/*
 * AES-GCM key: its IV and tag sizes, the secret key bytes, and the optional id handled by AeadKey.
 */
package aead;

import secret.*;

public final class GcmKey extends AeadKey {
    public final GcmParameters parameters;
    public final SecretBytes keyBytes;

    public GcmKey(GcmParameters parameters, SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
        this.keyBytes = keyBytes;
    }
}
