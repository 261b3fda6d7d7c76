package streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Collects writes and passes them to its sink in one piece on flush. */
public final class BufferedSink {
    public final Sink sink;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public BufferedSink(Sink sink) {
        this.sink = sink;
    }

    public synchronized BufferedSink write(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
        return this;
    }

    public synchronized void flush() throws IOException {
        byte[] bytes = buffer.toByteArray();
        buffer.reset();
        sink.write(bytes, 0, bytes.length);
        sink.flush();
    }
}
