/*
 * Parameters for a data key: only its size, which EnvelopeAead uses as a byte count.
 */
package aead;

import core.KeyParams;

public final class DataKeyParameters implements KeyParams {
    public final int keySize;

    public DataKeyParameters(int keySize) {
        this.keySize = keySize;
    }
}
