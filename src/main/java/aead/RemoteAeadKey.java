/*
 * Key for a remotely held AEAD. The private constructor forces callers to use create, which
 * rejects an id that disagrees with the variant, as RemoteAeadVariants.checkId decides.
 */
package aead;

import java.security.*;

public final class RemoteAeadKey extends AeadKey {
    public final RemoteAeadParameters parameters;

    private RemoteAeadKey(RemoteAeadParameters parameters, Integer idRequirement) {
        super(idRequirement);
        this.parameters = parameters;
    }

    public static RemoteAeadKey create(RemoteAeadParameters parameters, Integer idRequirement) throws GeneralSecurityException {
        RemoteAeadVariants.checkId(parameters.variant, idRequirement);
        return new RemoteAeadKey(parameters, idRequirement);
    }
}
