/*
 * Settings of an envelope AEAD key: the URI of the key-encryption key, the parameters for
 * generated data keys, and the output prefix variant.
 */
package aead;

import core.KeyParams;

public final class EnvelopeAeadParameters implements KeyParams {
    public final String kekUri;
    public final DataKeyParameters dekParameters;
    public final RemoteAeadVariants.Variant variant;

    public EnvelopeAeadParameters(String kekUri, DataKeyParameters dekParameters, RemoteAeadVariants.Variant variant) {
        this.kekUri = kekUri;
        this.dekParameters = dekParameters;
        this.variant = variant;
    }
}
