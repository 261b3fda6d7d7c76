/*
 * Maps between proto prefix kinds and the two variants, TINK and NO_PREFIX, and checks that a
 * key's id fits its variant.
 */
package aead;

import java.security.*;
import proto.*;

public final class RemoteAeadVariants {
    public enum Variant { TINK, NO_PREFIX }

    public static Variant fromOutputPrefixType(PrefixKind prefix) throws GeneralSecurityException {
        switch (prefix) {
            case TINK: return Variant.TINK;
            case RAW: return Variant.NO_PREFIX;
            default: throw new GeneralSecurityException("unsupported output prefix type " + prefix);
        }
    }

    static void checkId(Variant variant, Integer idRequirement) throws GeneralSecurityException {
        // An id is required exactly when the variant is TINK: TINK with id 42 passes, while
        // NO_PREFIX with 42 or TINK with null fails.
        if ((variant == Variant.TINK) != (idRequirement != null)) {
            throw new GeneralSecurityException("key id " + idRequirement + " does not fit variant " + variant);
        }
    }

    public static PrefixKind toOutputPrefixType(Variant variant) {
        return variant == Variant.TINK ? PrefixKind.TINK : PrefixKind.RAW;
    }
}
