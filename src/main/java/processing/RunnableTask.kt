/*
 * Task interface with one method that takes no arguments and returns nothing, usable as a Kotlin
 * lambda.
 */
package processing

fun interface RunnableTask {
    fun run()
}
