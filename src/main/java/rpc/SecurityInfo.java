/*
 * Holds one SSL session, fixed at construction.
 */
package rpc;

public final class SecurityInfo {
    public final javax.net.ssl.SSLSession session;

    public SecurityInfo(javax.net.ssl.SSLSession session) {
        this.session = session;
    }
}
