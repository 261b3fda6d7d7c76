/*
 * Keeps a fixed reference to the CallListener of one stream.
 */
package rpcinternal;

public final class StreamState {
    public final CallListener listener;

    public StreamState(CallListener listener) {
        this.listener = listener;
    }
}
