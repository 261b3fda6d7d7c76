/*
 * Forwards a CompletableFuture's outcome to a Completer, passing the value to set or the error to
 * setException unchanged.
 */
package futureutils

import futures.Completer
import java.util.concurrent.CompletableFuture

object FutureForwarding {
    fun propagate(future: CompletableFuture<*>, completer: Completer<Any?>) {
        future.whenComplete { value, error -> if (error == null) completer.set(value) else completer.setException(error) }
    }
}
