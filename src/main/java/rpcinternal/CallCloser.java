/*
 * Keeps a fixed reference to one CallListener.
 */
package rpcinternal;

public final class CallCloser {
    public final CallListener listener;

    public CallCloser(CallListener listener) {
        this.listener = listener;
    }
}
