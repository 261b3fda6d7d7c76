package transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import frames.ErrorCode;
import messaging.FrameHandler;
import rpc.Attributes;
import rpc.ProxiedAddress;
import rpc.Status;
import rpc.StatusException;
import rpcinternal.UriHelper;

/** A client connection to one address, directly or through an HTTP CONNECT proxy, maybe over TLS. */
public final class ClientTransport {
    public final Object lock = new Object();
    public final String variant = "h2";
    public final InetSocketAddress address;
    public final String authority;
    public final ProxiedAddress proxiedAddress;
    public final SSLSocketFactory sslSocketFactory;
    public SocketFactory socketFactory = SocketFactory.getDefault();
    public String[] tlsSettings;
    public Attributes attributes = Attributes.EMPTY;
    public volatile FrameHandler frameHandler;
    public Status shutdownStatus;
    public ErrorCode shutdownCode;

    public ClientTransport(InetSocketAddress address, String authority, SSLSocketFactory sslSocketFactory,
                           ProxiedAddress proxiedAddress) {
        this.address = address;
        this.authority = authority;
        this.sslSocketFactory = sslSocketFactory;
        this.proxiedAddress = proxiedAddress;
    }

    /** The port of the authority when it names one, else the address's port. */
    public int getPort() {
        URI uri = UriHelper.authorityToUri(authority);
        return uri.getPort() != -1 ? uri.getPort() : address.getPort();
    }

    /** Only the first shutdown's status is kept. */
    public void shutdownWithError(int lastKnownStreamId, ErrorCode code, Status status) {
        synchronized (lock) {
            if (shutdownStatus == null) {
                shutdownStatus = status;
                shutdownCode = code;
            }
        }
    }

    public void onException(Throwable e) {
        shutdownWithError(0, ErrorCode.INTERNAL_ERROR, Status.UNAVAILABLE.withCause(e));
    }

    /**
     * Opens a socket to the proxy and asks it to CONNECT to the target; any answer but 200, or an
     * I/O failure, is an UNAVAILABLE status.
     */
    public static Socket createProxySocket(ClientTransport transport, InetSocketAddress target,
                                           InetSocketAddress proxy, String username, String password)
            throws StatusException {
        Socket socket = null;
        try {
            socket = proxy.getAddress() != null
                    ? transport.socketFactory.createSocket(proxy.getAddress(), proxy.getPort())
                    : transport.socketFactory.createSocket(proxy.getHostName(), proxy.getPort());
            socket.setTcpNoDelay(true);
            String host = target.getHostString() + ":" + target.getPort();
            StringBuilder request = new StringBuilder("CONNECT ").append(host).append(" HTTP/1.1\r\nHost: ")
                    .append(host).append("\r\n");
            if (username != null && password != null) {
                request.append("Proxy-Authorization: Basic ").append(Base64.getEncoder().encodeToString(
                        (username + ":" + password).getBytes(StandardCharsets.ISO_8859_1))).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            out.write(request.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            String statusLine = readLine(in);
            // The headers are read up to the blank line, so the tunnel starts clean.
            while (!readLine(in).isEmpty()) {
            }
            String[] parts = statusLine.split(" ");
            if (parts.length < 2 || !parts[1].equals("200")) {
                socket.close();
                throw new StatusException(Status.UNAVAILABLE.withDescription(
                        "Failed trying to connect with proxy: " + statusLine));
            }
            return socket;
        } catch (IOException e) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            throw new StatusException(Status.UNAVAILABLE.withDescription("Failed trying to connect with proxy")
                    .withCause(e));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                throw new IOException("Proxy closed the connection");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
