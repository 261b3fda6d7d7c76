/*
 * Resolves a key URI to the first registered client that reports supporting it. The list starts
 * with a single LocalKms and is copy-on-write, so iteration works on a snapshot.
 */
package core;

import com.google.crypto.tink.internal.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import remote.*;

public final class RemoteClients {
    private static final List<RemoteClient> CLIENTS = new CopyOnWriteArrayList<>(List.of(new LocalKms()));

    public static RemoteClient forUri(String keyUri) throws GeneralSecurityException {
        // Order decides ties: when several clients support the URI, the earliest in the list wins.
        for (RemoteClient client : CLIENTS) {
            if (client.supports(keyUri)) {
                return client;
            }
        }
        // When no client matches, the method throws instead of returning null.
        throw new GeneralSecurityException("No remote client supports " + keyUri);
    }
}
