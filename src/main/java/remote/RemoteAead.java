package remote;

import core.AeadPrimitive;

/** An AEAD whose key stays in a remote key service. */
public interface RemoteAead extends AeadPrimitive {
}
