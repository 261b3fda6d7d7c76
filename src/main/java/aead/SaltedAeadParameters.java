package aead;

import core.KeyParams;

/** Salted AES-GCM: salt size in bytes. */
public final class SaltedAeadParameters implements KeyParams {
    public final int saltSize;

    public SaltedAeadParameters(int saltSize) {
        this.saltSize = saltSize;
    }
}
