/*
 * IV and tag sizes for an AES-GCM key, stored as given without range checks.
 */
package aead;

import core.KeyParams;

public final class GcmParameters implements KeyParams {
    public final int ivSize;
    public final int tagSize;

    public GcmParameters(int ivSize, int tagSize) {
        this.ivSize = ivSize;
        this.tagSize = tagSize;
    }
}
