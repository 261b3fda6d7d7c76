/*
 * Fixed settings for a CTR-HMAC key: IV size, hash name and tag size, stored as given without
 * checks.
 */
package aead;

import core.KeyParams;

public final class CtrHmacParameters implements KeyParams {
    public final int ivSize;
    public final String hashType;
    public final int tagSize;

    public CtrHmacParameters(int ivSize, String hashType, int tagSize) {
        this.ivSize = ivSize;
        this.hashType = hashType;
        this.tagSize = tagSize;
    }
}
