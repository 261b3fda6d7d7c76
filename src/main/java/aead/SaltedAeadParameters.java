/*
 * Parameters for a salted AEAD key: only the salt size.
 */
package aead;

import core.KeyParams;

public final class SaltedAeadParameters implements KeyParams {
    public final int saltSize;

    public SaltedAeadParameters(int saltSize) {
        this.saltSize = saltSize;
    }
}
