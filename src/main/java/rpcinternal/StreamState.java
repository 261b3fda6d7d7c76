package rpcinternal;

/** A client stream's side of a call; events arriving on it go to the call's listener. */
public final class StreamState {
    public final CallListener listener;

    public StreamState(CallListener listener) {
        this.listener = listener;
    }
}
