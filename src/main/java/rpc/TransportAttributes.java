package rpc;

/** Attribute keys a connected transport records. */
public final class TransportAttributes {
    public static final String REMOTE_ADDRESS = "remote-addr";
    public static final String LOCAL_ADDRESS = "local-addr";
    public static final String SSL_SESSION = "ssl-session";
}
