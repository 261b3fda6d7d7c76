/*
 * String keys for the remote address, local address and SSL session attributes.
 */
package rpc;

public final class TransportAttributes {
    public static final String REMOTE_ADDRESS = "remote-addr", LOCAL_ADDRESS = "local-addr", SSL_SESSION = "ssl-session";
}
