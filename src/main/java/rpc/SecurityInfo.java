package rpc;

import javax.net.ssl.SSLSession;

/** The TLS session a transport negotiated. */
public final class SecurityInfo {
    public final SSLSession session;

    public SecurityInfo(SSLSession session) {
        this.session = session;
    }
}
