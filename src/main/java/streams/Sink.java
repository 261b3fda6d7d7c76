package streams;

import java.io.IOException;

/** Where written bytes go. */
public interface Sink {
    void write(byte[] bytes, int offset, int count) throws IOException;

    void flush() throws IOException;
}
