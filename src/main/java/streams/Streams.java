package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class Streams {
    public static Sink sinkOf(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        return new Sink() {
            @Override
            public void write(byte[] bytes, int offset, int count) throws IOException {
                out.write(bytes, offset, count);
            }

            @Override
            public void flush() throws IOException {
                out.flush();
            }
        };
    }

    public static InputStream sourceOf(Socket socket) throws IOException {
        return socket.getInputStream();
    }
}
