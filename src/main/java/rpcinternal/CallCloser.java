package rpcinternal;

/** Closes a call: its listener gets the final status and trailers. */
public final class CallCloser {
    public final CallListener listener;

    public CallCloser(CallListener listener) {
        this.listener = listener;
    }
}
