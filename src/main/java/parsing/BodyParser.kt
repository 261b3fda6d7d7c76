package parsing

/** Joins a message's body lines back together with the separator. */
class BodyParser(private val separator: String, @Suppress("UNUSED_PARAMETER") kind: Int) {
    fun join(parts: List<String>): String = parts.joinToString(separator)
}
