/*
 * Declares start, write and close for feeding bytes to an encoder; write may fail with
 * IOException.
 */
package encoding;

public interface EncoderInput {
    void start();

    void write(byte[] data) throws java.io.IOException;

    void close();
}
