/*
 * Layers TLS over a connected socket, optionally limits the protocol versions and completes the
 * handshake before returning; closing the result also closes the underlying socket.
 */
package transport;

import java.io.IOException;
import java.net.Socket;
import javax.net.ssl.*;

public final class TlsUpgrader {
    public static SSLSocket upgrade(SSLSocketFactory factory, Socket socket, String host, int port, String[] protocols)
            throws IOException {
        SSLSocket ssl = (SSLSocket) factory.createSocket(socket, host, port, true);
        if (protocols != null) ssl.setEnabledProtocols(protocols);
        ssl.startHandshake();
        return ssl;
    }
}
