/*
 * Pairs a Runnable callback with an Executor; both fields are fixed at construction.
 */
package rpcinternal;

import java.util.concurrent.Executor;

public final class StateListener {
    public final Runnable callback;
    public final Executor executor;

    public StateListener(Runnable callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
