/*
 * Defines a functional supplier of an object, and a Factory type that is a Provider with no extra
 * members.
 */
package inject

fun interface Provider {
    fun get(): Any?
}

interface Factory : Provider
