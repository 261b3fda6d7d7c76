package encoding;

/** Where a recorder writes the PCM it reads. */
public interface EncoderInput {
    void start();

    void write(byte[] data) throws java.io.IOException;

    void close();
}
