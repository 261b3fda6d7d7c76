package rpcinternal;

import java.net.URI;
import java.net.URISyntaxException;

public final class UriHelper {
    /** Parses "host:port" as the authority of a URI; an invalid authority is an argument error. */
    public static URI authorityToUri(String authority) {
        try {
            return new URI(null, authority, null, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid authority: " + authority, e);
        }
    }
}
