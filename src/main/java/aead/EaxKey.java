/*
 * EAX key: its IV and tag sizes, the secret bytes, and the optional id from AeadKey.
 */
package aead;

import secret.*;

public final class EaxKey extends AeadKey {
    public final EaxParameters parameters;
    public final SecretBytes keyBytes;

    public EaxKey(EaxParameters parameters, SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
        this.keyBytes = keyBytes;
    }
}
