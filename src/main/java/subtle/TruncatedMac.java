/*
 * Keeps the first tagSize bytes of an HMAC, and verifies a tag by recomputing it and comparing the
 * two.
 */
package subtle;

import java.security.*;
import java.util.*;

public final class TruncatedMac {
    private final HmacFunction hmac;
    private final int tagSize;

    public TruncatedMac(HmacFunction hmac, int tagSize) throws GeneralSecurityException {
        // The HMAC of empty input reveals the full output length, which is the upper bound; e.g. a
        // 32-byte HMAC allows tags of 10 to 32 bytes.
        if (tagSize < 10 || tagSize > hmac.compute(new byte[0]).length) {
            throw new GeneralSecurityException("invalid tag size " + tagSize);
        }
        this.hmac = hmac;
        this.tagSize = tagSize;
    }

    public byte[] compute(byte[] data) throws GeneralSecurityException {
        return Arrays.copyOf(hmac.compute(data), tagSize);
    }

    public void verify(byte[] tag, byte[] data) throws GeneralSecurityException {
        if (!MessageDigest.isEqual(tag, compute(data))) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }
}
