package messaging;

import frames.FrameWriter;
import transport.ClientTransport;

/** Pairs a transport with the writer its frames go out through. */
public final class FrameHandler {
    public final ClientTransport transport;
    public final FrameWriter writer;

    public FrameHandler(ClientTransport transport, FrameWriter writer) {
        this.transport = transport;
        this.writer = writer;
    }
}
