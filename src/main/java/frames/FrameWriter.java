/*
 * Wraps a BufferedSink in a final field fixed at construction.
 */
package frames;

public final class FrameWriter {
    public final streams.BufferedSink sink;

    public FrameWriter(streams.BufferedSink sink) {
        this.sink = sink;
    }
}
