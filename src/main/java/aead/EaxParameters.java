/*
 * IV and tag sizes for an EAX key, stored as given without range checks.
 */
package aead;

import core.KeyParams;

public final class EaxParameters implements KeyParams {
    public final int ivSize;
    public final int tagSize;

    public EaxParameters(int ivSize, int tagSize) {
        this.ivSize = ivSize;
        this.tagSize = tagSize;
    }
}
