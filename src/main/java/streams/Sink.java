/*
 * Single-method target for writing a byte range, allowed to throw IOException.
 */
package streams;

public interface Sink {
    void write(byte[] bytes, int offset, int count) throws java.io.IOException;
}
