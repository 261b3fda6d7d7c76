package futureutils

import futures.Completer
import java.util.concurrent.CompletableFuture

object FutureForwarding {
    /** The completer ends as the future ends, with its value or its error. */
    fun propagate(future: CompletableFuture<*>, completer: Completer<Any?>) {
        future.whenComplete { value, error -> if (error == null) completer.set(value) else completer.setException(error) }
    }
}
