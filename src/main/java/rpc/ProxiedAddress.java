package rpc;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * A target reached through an HTTP CONNECT proxy. Only an InetSocketAddress proxy can be dialled;
 * any other kind leaves proxyAddress null and is kept in socketAddress.
 */
public final class ProxiedAddress {
    public final SocketAddress socketAddress;
    public final InetSocketAddress proxyAddress;
    public final InetSocketAddress targetAddress;
    public final String username;
    public final String password;

    public ProxiedAddress(SocketAddress proxy, InetSocketAddress target, String username, String password) {
        this.socketAddress = proxy;
        this.proxyAddress = proxy instanceof InetSocketAddress ? (InetSocketAddress) proxy : null;
        this.targetAddress = target;
        this.username = username;
        this.password = password;
    }
}
