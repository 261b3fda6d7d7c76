/*
 * Adapts a socket: sinkOf binds its output stream's write once as a Sink, and sourceOf returns its
 * input stream.
 */
package streams;

import java.io.*;
import java.net.Socket;

public final class Streams {
    public static Sink sinkOf(Socket socket) throws IOException {
        return socket.getOutputStream()::write;
    }

    public static InputStream sourceOf(Socket socket) throws IOException {
        return socket.getInputStream();
    }
}
