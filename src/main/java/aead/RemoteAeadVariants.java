package aead;

import java.security.GeneralSecurityException;

import proto.PrefixKind;

/** Maps the variant of a remote or envelope key to the prefix kind of its serialization. */
public final class RemoteAeadVariants {
    /** TINK puts the 5-byte key id prefix in front of each ciphertext; NO_PREFIX puts nothing. */
    public enum Variant { TINK, NO_PREFIX }

    public static Variant fromOutputPrefixType(PrefixKind prefix) throws GeneralSecurityException {
        switch (prefix) {
            case TINK: return Variant.TINK;
            case RAW: return Variant.NO_PREFIX;
            default: throw new GeneralSecurityException("unsupported output prefix type " + prefix);
        }
    }

    /** The TINK variant needs a key id and NO_PREFIX takes none. */
    static void checkId(Variant variant, Integer idRequirement) throws GeneralSecurityException {
        if ((variant == Variant.TINK) != (idRequirement != null)) {
            throw new GeneralSecurityException("key id " + idRequirement + " does not fit variant " + variant);
        }
    }

    public static PrefixKind toOutputPrefixType(Variant variant) {
        return variant == Variant.TINK ? PrefixKind.TINK : PrefixKind.RAW;
    }
}
