package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** A future completed by hand: the first set, setException, setFuture or cancel counts. */
public class SettableFuture<V> extends CompletableFuture<V> implements CancelableFuture<V>, Publisher<V>, ResultCompleter<V> {
    @Override
    public boolean set(V value) {
        return complete(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }

    /** Completes this future as the other one completes. */
    public boolean setFuture(CompletableFuture<? extends V> other) {
        if (isDone()) {
            return false;
        }
        other.whenComplete((value, error) -> {
            if (error == null) {
                complete(value);
            } else {
                completeExceptionally(error instanceof CompletionException && error.getCause() != null ? error.getCause() : error);
            }
        });
        return true;
    }

    /** Runs the listener on the executor once this future is done. */
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }

    /** The value, waiting for it if needed; a failure is thrown as an ExecutionException. */
    public V getValue() throws ExecutionException, InterruptedException {
        return get();
    }
}
