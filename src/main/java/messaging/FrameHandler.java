/*
 * Pairs a client transport with a frame writer, both fixed at construction.
 */
package messaging;

public final class FrameHandler {
    public final transport.ClientTransport transport;
    public final frames.FrameWriter writer;

    public FrameHandler(transport.ClientTransport transport, frames.FrameWriter writer) {
        this.transport = transport;
        this.writer = writer;
    }
}
