package transport;

import streams.Sink;

/** The sink of a transport that is not connected: writes are dropped. */
public final class EmptySink implements Sink {
    @Override
    public void write(byte[] bytes, int offset, int count) {
    }

    @Override
    public void flush() {
    }
}
