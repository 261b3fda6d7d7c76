/*
 * Completes a given future either with a value or with an error, using the standard
 * CompletableFuture methods.
 */
package completion;

public final class Completions {
    public static void complete(Object value, Completer completer) {
        completer.complete(value);
    }

    public static void completeExceptionally(Completer completer, Throwable error) {
        completer.completeExceptionally(error);
    }
}
