/*
 * Functional interface that consumes a value of type T with no result, usable as a Kotlin lambda.
 */
package functions

fun interface Acceptor<T> {
    fun accept(value: T)
}
