package references

import java.io.Closeable

/** Holds a value until closed; the first close hands it to the releaser. */
class CloseableReference<T : Any>(value: T, private val releaser: (T) -> Unit) : Closeable {
    var value: T? = value
        private set

    @Synchronized
    override fun close() {
        val v = value ?: return
        value = null
        releaser(v)
    }
}

class CloseableReferenceFactory(leakTracker: Any?) { // the leak tracker is accepted, not kept
    fun <T : Any> create(value: T, releaser: (T) -> Unit) = CloseableReference(value, releaser)
}
