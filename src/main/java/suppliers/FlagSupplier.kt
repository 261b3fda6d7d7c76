/*
 * Functional interface returning one boolean each time get is called.
 */
package suppliers

fun interface FlagSupplier {
    fun get(): Boolean
}
