/*
 * Holds a client connection's endpoint, socket settings and attributes, and records the first
 * shutdown reason under a lock. Its static helper opens a tunnel through an HTTP proxy with a
 * hand-built CONNECT request. The reply is read one byte at a time, so no byte after the reply
 * headers is consumed.
 */
package transport;

import java.io.*;
import java.net.*;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;
import rpc.*;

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
    public volatile messaging.FrameHandler frameHandler;
    public Status shutdownStatus;
    public frames.ErrorCode shutdownCode;

    public ClientTransport(InetSocketAddress address, String authority, SSLSocketFactory sslSocketFactory,
                           ProxiedAddress proxiedAddress) {
        this.address = address;
        this.authority = authority;
        this.sslSocketFactory = sslSocketFactory;
        this.proxiedAddress = proxiedAddress;
    }

    /**
     * The port comes from the authority when it has one, else from the socket address: localhost:1
     * gives 1, while plain localhost gives -1 and falls back.
     */
    public int getPort() {
        int port = rpcinternal.UriHelper.authorityToUri(authority).getPort();
        return port != -1 ? port : address.getPort();
    }

    /**
     * Only the first shutdown is kept; later calls change nothing, whatever their status.
     */
    public void shutdownWithError(int lastStreamId, frames.ErrorCode code, Status status) {
        synchronized (lock) {
            if (shutdownStatus == null) {
                shutdownStatus = status;
                shutdownCode = code;
            }
        }
    }

    public void onException(Throwable e) {
        shutdownWithError(0, frames.ErrorCode.INTERNAL_ERROR, Status.UNAVAILABLE.withCause(e));
    }

    // Opens a tunnel with HTTP CONNECT; any answer but 200 is UNAVAILABLE.
    public static Socket createProxySocket(ClientTransport transport, InetSocketAddress target, InetSocketAddress proxy,
                                           String username, String password) throws StatusException {
        try {
            Socket socket = transport.socketFactory.createSocket(proxy.getAddress(), proxy.getPort());
            // getHostString avoids a reverse lookup, so the CONNECT target is the host as given
            // plus the port.
            String host = target.getHostString() + ":" + target.getPort();
            String request = "CONNECT " + host + " HTTP/1.1\r\nHost: " + host + "\r\n";
            if (username != null && password != null) {
                request += "Proxy-Authorization: Basic " + java.util.Base64.getEncoder().encodeToString(
                        (username + ":" + password).getBytes("ISO-8859-1")) + "\r\n";
            }
            socket.getOutputStream().write((request + "\r\n").getBytes("ISO-8859-1"));
            InputStream in = socket.getInputStream();
            String status = readLine(in);
            // Skips the reply headers up to the blank line, leaving the socket at the start of
            // tunnel data.
            while (!readLine(in).isEmpty()) {
            }
            // Accepts HTTP/1.x with status 200 only; the word boundary stops 2000 from matching,
            // and HTTP/1.1 407 Proxy Authentication Required fails.
            if (!status.matches("HTTP/1\\.\\d 200\\b.*")) {
                socket.close();
                throw new StatusException(Status.UNAVAILABLE.withDescription("Failed trying to connect with proxy: " + status));
            }
            return socket;
        } catch (IOException e) {
            throw new StatusException(Status.UNAVAILABLE.withDescription("Failed trying to connect with proxy").withCause(e));
        }
    }

    /**
     * Reads unbuffered so it never takes bytes past the line end, drops CR and maps each byte to
     * one char; an end of stream before a newline throws EOFException.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b == -1) throw new EOFException("Proxy closed the connection");
            if (b != '\r') line.append((char) b);
        }
        return line.toString();
    }
}
