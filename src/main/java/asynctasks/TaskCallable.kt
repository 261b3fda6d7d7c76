/*
 * Functional interface for work that returns an optional result; Kotlin lambdas convert to it.
 */
package asynctasks

fun interface TaskCallable {
    fun call(): Any?
}
