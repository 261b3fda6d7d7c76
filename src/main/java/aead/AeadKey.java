package aead;

import com.google.crypto.tink.internal.v_2;
import keys.CryptoKey;
import secret.ImmutableBytes;

/** An AEAD key: with a key id its output starts with 0x01 and the id, without one with nothing. */
public abstract class AeadKey extends CryptoKey {
    public final Integer idRequirement;
    public final ImmutableBytes outputPrefix;

    AeadKey(Integer idRequirement) {
        this.idRequirement = idRequirement;
        outputPrefix = new ImmutableBytes(idRequirement == null ? new byte[0] : v_2.b(idRequirement).b());
    }
}
