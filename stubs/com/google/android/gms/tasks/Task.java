// Stand-in for com.google.android.gms.tasks.Task, written for this project: an in-memory task that completes once and notifies its listeners.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Unlike the library's abstract Task, this one is built and completed directly through its trySet
 * methods.
 */
public class Task<T> {
    private boolean complete, canceled;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public synchronized boolean isCanceled() { return canceled; }

    public synchronized boolean isSuccessful() { return complete && !canceled && exception == null; }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (canceled) throw new CancellationException("Task is already canceled.");
        // A failure throws a plain RuntimeException here, where the library throws
        // RuntimeExecutionException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public boolean trySetResult(T value) { return finish(value, null, false); }

    public boolean trySetException(Exception e) { return finish(null, e, false); }

    public boolean trySetCanceled() { return finish(null, null, true); }

    private boolean finish(T value, Exception e, boolean cancel) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
            run = new ArrayList<>(pending);
        }
        for (Runnable r : run) r.run();
        return true;
    }

    private void whenDone(Executor executor, Runnable listener) {
        Runnable post = () -> executor.execute(listener);
        synchronized (this) {
            if (!complete) {
                pending.add(post);
                return;
            }
        }
        post.run();
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        whenDone(executor, () -> listener.onComplete(this));
        return this;
    }

    public <R> Task<R> continueWith(Executor executor, Continuation<T, R> continuation) {
        Task<R> next = new Task<>();
        whenDone(executor, () -> {
            try {
                next.trySetResult(continuation.then(this));
            } catch (Exception e) {
                // The library stores the cause of a thrown RuntimeExecutionException here, but
                // this stub stores whatever was thrown.
                next.trySetException(e);
            }
        });
        return next;
    }

    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        return continueWith(r -> new Handler(Looper.getMainLooper()).post(r), continuation);
    }
}
