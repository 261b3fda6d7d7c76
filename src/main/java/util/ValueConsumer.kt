/*
 * A one-method callback taking a nullable value, usable as a lambda.
 */
package util

fun interface ValueConsumer {
    fun accept(value: Any?)
}
