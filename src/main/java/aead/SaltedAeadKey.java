/*
 * AEAD key combining salted parameters, the secret key bytes, and the optional id from which
 * AeadKey derives the prefix.
 */
package aead;

import secret.*;

public final class SaltedAeadKey extends AeadKey {
    public final SaltedAeadParameters parameters;
    public final SecretBytes keyBytes;

    public SaltedAeadKey(SaltedAeadParameters parameters, SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
        this.keyBytes = keyBytes;
    }
}
