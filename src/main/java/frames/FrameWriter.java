package frames;

import streams.BufferedSink;

/** Writes a transport's outgoing frames to its sink. */
public final class FrameWriter {
    public final BufferedSink sink;

    public FrameWriter(BufferedSink sink) {
        this.sink = sink;
    }
}
