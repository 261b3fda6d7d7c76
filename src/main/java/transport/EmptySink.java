package transport;

// Sink of a transport not yet connected: writes are dropped.
public final class EmptySink implements streams.Sink {
    /**
     * Offset and count are not checked; every call returns at once.
     */
    @Override
    public void write(byte[] bytes, int offset, int count) {
    }
}
