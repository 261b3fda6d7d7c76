/*
 * Holds one Sink and declares no other state or methods.
 */
package streams;

public final class BufferedSink {
    public final Sink sink;

    public BufferedSink(Sink sink) {
        this.sink = sink;
    }
}
