package rpcinternal;

import java.util.concurrent.Executor;

/** A connectivity callback waiting for the next state change; it then runs on its executor. */
public final class StateListener {
    public final Runnable callback;
    public final Executor executor;

    public StateListener(Runnable callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void runInExecutor() {
        executor.execute(callback);
    }
}
