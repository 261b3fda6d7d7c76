/*
 * A CompletableFuture of Object with no added behaviour.
 */
package completion;

import java.util.concurrent.CompletableFuture;

public final class Completer extends CompletableFuture<Object> {
}
