/*
 * Value key for a stored document, made of its path and a read time split into seconds and
 * nanoseconds.
 */
package local;

import java.util.Objects;

public final class DocKey {
    public final String path;
    public final int readTimeSeconds;
    public final int readTimeNanos;

    public DocKey(String path, int readTimeSeconds, int readTimeNanos) {
        this.path = path;
        this.readTimeSeconds = readTimeSeconds;
        this.readTimeNanos = readTimeNanos;
    }

    @Override
    public boolean equals(Object o) {
        // Keys are equal only when the path and both time parts all match, so the same path read
        // at another time is a different key; a null path in this key throws.
        return o instanceof DocKey && path.equals(((DocKey) o).path) && readTimeSeconds == ((DocKey) o).readTimeSeconds && readTimeNanos == ((DocKey) o).readTimeNanos;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys share a hash code, as
        // hash maps require.
        return Objects.hash(path, readTimeSeconds, readTimeNanos);
    }
}
