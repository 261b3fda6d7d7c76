/*
 * Adapts CompletableFuture completion to a callback Handler and to a second future that mirrors
 * the first one's outcome. Both methods register a completion stage and return at once. The
 * handler or the follower is fed later, when the source future finishes.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class Tasks {
    public static void addCallback(CompletableFuture<?> future, Handler handler, Executor executor) {
        future.whenCompleteAsync((value, error) -> {
            if (error == null) {
                handler.onSuccess(value);
            } else {
                // A failure can arrive wrapped in CompletionException; the cause is unwrapped so
                // onFailure sees the underlying error, but a wrapper with no cause is passed on as
                // it is.
                handler.onFailure(error instanceof CompletionException && error.getCause() != null ? error.getCause() : error);
            }
        }, executor);
    }

    public static <T> CompletableFuture<T> nonCancellationPropagating(CompletableFuture<T> future) {
        // The follower is an independent future: cancelling it completes only the follower, and a
        // later complete from the source then has no effect on it.
        CompletableFuture<T> follower = new CompletableFuture<>();
        future.whenComplete((value, error) -> {
            if (error == null) follower.complete(value);
            else follower.completeExceptionally(error);
        });
        return follower;
    }
}
