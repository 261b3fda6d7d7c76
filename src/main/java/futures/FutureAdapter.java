/*
 * Turns callback-style code into a CompletableFuture. getFuture hands a fresh Completer to the
 * resolver and returns that Completer's future. An exception thrown by attachCompleter fails the
 * future instead of propagating.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public final class FutureAdapter {
    public interface Resolver<T> {
        void attachCompleter(Completer<T> completer) throws Exception;
    }

    public static <T> CompletableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            // If the resolver completed the future before throwing, setException does nothing and
            // the earlier result stands.
            completer.setException(e);
        }
        return completer.future;
    }
}
