package aead;

import secret.SecretBytes;

/** A key for AES-GCM under a fresh key derived from a random salt for each message. */
public final class SaltedAeadKey extends AeadKey {
    public final SaltedAeadParameters parameters;
    public final SecretBytes keyBytes;

    public SaltedAeadKey(SaltedAeadParameters parameters, SecretBytes keyBytes, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
        this.keyBytes = keyBytes;
    }
}
