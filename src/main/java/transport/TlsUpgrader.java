package transport;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsUpgrader {
    /** Layers TLS over a connected socket and completes the handshake for the given host. */
    public static SSLSocket upgrade(SSLSocketFactory factory, Socket socket, String host, int port,
                                    String[] protocols) throws IOException {
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, true);
        if (protocols != null) {
            sslSocket.setEnabledProtocols(protocols);
        }
        sslSocket.startHandshake();
        return sslSocket;
    }
}
