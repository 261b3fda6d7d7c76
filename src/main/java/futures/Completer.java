/*
 * Owns a CompletableFuture and completes it with a value or an error. Each setter returns true
 * only for the call that actually completed the future.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public class Completer<T> {
    public final CompletableFuture<T> future = new CompletableFuture<>();

    public boolean set(T value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
