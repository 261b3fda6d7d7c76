/*
 * Settings of a remote AEAD key: the URI naming the remote key and its output prefix variant.
 */
package aead;

import core.KeyParams;

public final class RemoteAeadParameters implements KeyParams {
    public final String keyUri;
    public final RemoteAeadVariants.Variant variant;

    public RemoteAeadParameters(String keyUri, RemoteAeadVariants.Variant variant) {
        this.keyUri = keyUri;
        this.variant = variant;
    }
}
