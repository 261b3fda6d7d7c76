/*
 * Envelope AEAD key that can only be built through create, which checks that the variant and the
 * id agree: TINK needs an id, and NO_PREFIX needs none.
 */
package aead;

import java.security.*;

public final class EnvelopeAeadKey extends AeadKey {
    public final EnvelopeAeadParameters parameters;

    private EnvelopeAeadKey(EnvelopeAeadParameters parameters, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
    }

    public static EnvelopeAeadKey create(EnvelopeAeadParameters parameters, Integer idRequirement) throws GeneralSecurityException {
        RemoteAeadVariants.checkId(parameters.variant, idRequirement);
        return new EnvelopeAeadKey(parameters, idRequirement);
    }
}
