/*
 * CompletableFuture that adds set and setException, can mirror another future, and runs listeners
 * on a chosen executor.
 */
package futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.Executor
import java.util.concurrent.Future

interface CancelableFuture<V> : Future<V>

interface Publisher<V> {
    fun set(value: V): Boolean
    fun setException(error: Throwable): Boolean
}

interface ResultCompleter<V> : Publisher<V>

open class SettableFuture<V> : CompletableFuture<V>(), CancelableFuture<V>, ResultCompleter<V> {
    override fun set(value: V) = complete(value)
    override fun setException(error: Throwable) = completeExceptionally(error)

    /**
     * Returns false if this future is already done and true otherwise, even when it gets completed
     * some other way before other finishes; the later completion is then ignored.
     */
    fun setFuture(other: CompletableFuture<out V>): Boolean {
        if (isDone) return false
        // A CompletionException from a dependent stage is unwrapped to its cause, so this future
        // fails with the underlying error.
        other.whenComplete { v, e -> if (e == null) complete(v) else completeExceptionally(if (e is CompletionException) e.cause ?: e else e) }
        return true
    }

    fun addListener(listener: Runnable, executor: Executor) {
        // The listener runs on the executor after completion, for success and failure alike, and
        // receives no value.
        whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }

    /**
     * Blocks until done; a failure or cancellation surfaces as the exception thrown by get.
     */
    val value: V get() = get()
}
