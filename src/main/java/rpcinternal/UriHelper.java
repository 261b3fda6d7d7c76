/*
 * Builds a URI that holds only an authority such as host:port, and turns a URISyntaxException into
 * an IllegalArgumentException naming the input.
 */
package rpcinternal;

import java.net.*;

public final class UriHelper {
    public static URI authorityToUri(String authority) {
        try {
            return new URI(null, authority, null, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid authority: " + authority, e);
        }
    }
}
