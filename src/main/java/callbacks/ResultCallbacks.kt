/*
 * Single-method types: one produces a result and may throw, and the other consumes a result.
 */
package callbacks

fun interface ResultCallable {
    @Throws(Exception::class)
    fun call(): Any?
}

fun interface ResultConsumer {
    fun accept(result: Any?)
}
