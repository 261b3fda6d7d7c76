/*
 * Wraps a value with a release callback that runs at most once. close clears the value under the
 * object's lock, so a repeated close finds null and skips the releaser.
 */
package references

import java.io.Closeable

class CloseableReference<T : Any>(value: T, private val releaser: (T) -> Unit) : Closeable {
    var value: T? = value
        private set

    @Synchronized
    override fun close() {
        value?.let(releaser)
        value = null
    }
}

class CloseableReferenceFactory(leakTracker: Any?) {
    fun <T : Any> create(value: T, releaser: (T) -> Unit) = CloseableReference(value, releaser)
}
