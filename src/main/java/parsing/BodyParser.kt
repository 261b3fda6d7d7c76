/*
 * Joins strings with the configured separator; the kind argument is not stored.
 */
package parsing

class BodyParser(private val separator: String, @Suppress("UNUSED_PARAMETER") kind: Int) {
    fun join(parts: List<String>): String = parts.joinToString(separator)
}
