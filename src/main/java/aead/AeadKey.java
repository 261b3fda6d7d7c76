/*
 * Base for AEAD keys: stores the optional key id and derives the output prefix from it, which is
 * empty when there is no id.
 */
package aead;

import com.google.crypto.tink.internal.*;
import keys.*;
import secret.*;

public abstract class AeadKey extends CryptoKey {
    public final Integer idRequirement;
    public final ImmutableBytes outputPrefix;

    AeadKey(Integer idRequirement) {
        this.idRequirement = idRequirement;
        outputPrefix = new ImmutableBytes(idRequirement == null ? new byte[0] : v_2.b(idRequirement).b());
    }
}
