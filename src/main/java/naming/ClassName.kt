/*
 * Data class wrapping one name string, with value equality and the field exposed to Java.
 */
package naming

data class ClassName(@JvmField val name: String)
