/*
 * Converts envelope AEAD settings between their proto format and EnvelopeAeadParameters.
 * TemplateConverter handles the data-key template and RemoteAeadVariants handles the prefix kind.
 * fromFormat fails for any prefix kind other than TINK or RAW.
 */
package aead;

import java.security.*;
import proto.*;
import template.*;

public final class EnvelopeAeadFormats {
    public static EnvelopeAeadParameters fromFormat(EnvelopeAeadFormatProto format, PrefixKind prefix) throws GeneralSecurityException {
        return new EnvelopeAeadParameters(format.getKekUri(), TemplateConverter.fromTemplate(format.getDekTemplate()),
                RemoteAeadVariants.fromOutputPrefixType(prefix));
    }

    public static EnvelopeAeadFormatProto toFormat(EnvelopeAeadParameters params) {
        return new EnvelopeAeadFormatProto(params.kekUri, TemplateConverter.toTemplate(params.dekParameters));
    }

    public static PrefixKind toOutputPrefixType(RemoteAeadVariants.Variant variant) {
        return RemoteAeadVariants.toOutputPrefixType(variant);
    }
}
