/*
 * Receives the outcome of a suspended computation through a single callback taking an untyped
 * result.
 */
package continuations

fun interface Continuation {
    fun resumeWith(result: Any?)
}
