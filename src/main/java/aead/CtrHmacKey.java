/*
 * AEAD key that pairs CTR-HMAC parameters with two separate secrets, one for AES and one for HMAC,
 * plus the optional id handled by AeadKey.
 */
package aead;

import secret.*;

public final class CtrHmacKey extends AeadKey {
    public final CtrHmacParameters parameters;
    public final SecretBytes aesKeyBytes;
    public final SecretBytes hmacKeyBytes;

    public CtrHmacKey(CtrHmacParameters parameters, SecretBytes aesKeyBytes, SecretBytes hmacKeyBytes, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
        this.aesKeyBytes = aesKeyBytes;
        this.hmacKeyBytes = hmacKeyBytes;
    }
}
