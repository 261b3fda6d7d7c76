package runnables;

import app.dispatch.TaskRunnable;

import callbacks.ResultConsumer;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;

/**
 * A result posted to a handler, handed on when the handler runs it. Kind 8 finishes the async task
 * of a TaskRunnable type 3; kind 12 gives the value to a ResultConsumer.
 */
public final class DeferredCall implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DeferredCall(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public DeferredCall(int kind, Object target, Object value, boolean unused) {
        this(kind, target, value);
    }

    @Override
    public void run() {
        if (kind == 8) {
            ((AsyncTaskExecutor) ((TaskRunnable) target).data).onPostExecute(value);
        } else {
            ((ResultConsumer) target).accept(value);
        }
    }
}
