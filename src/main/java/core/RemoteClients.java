package core;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.crypto.tink.internal.LocalKms;
import remote.RemoteClient;

/** The remote key service clients; the first that supports a key URI serves it. */
public final class RemoteClients {
    private static final List<RemoteClient> CLIENTS = new CopyOnWriteArrayList<>(List.of(new LocalKms()));

    public static RemoteClient forUri(String keyUri) throws GeneralSecurityException {
        for (RemoteClient client : CLIENTS) {
            if (client.supports(keyUri)) {
                return client;
            }
        }
        throw new GeneralSecurityException("No remote client supports " + keyUri);
    }
}
