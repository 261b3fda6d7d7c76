/*
 * Bundles a proxy address, a target address and optional credentials. When the proxy is an
 * InetSocketAddress, it is also exposed through the typed proxyAddress field.
 */
package rpc;

import java.net.*;

// A non-InetSocketAddress proxy leaves proxyAddress null; socketAddress keeps it.
public final class ProxiedAddress {
    public final SocketAddress socketAddress;
    public final InetSocketAddress proxyAddress, targetAddress;
    public final String username, password;

    public ProxiedAddress(SocketAddress proxy, InetSocketAddress target, String username, String password) {
        socketAddress = proxy;
        proxyAddress = proxy instanceof InetSocketAddress ? (InetSocketAddress) proxy : null;
        targetAddress = target;
        this.username = username;
        this.password = password;
    }
}
