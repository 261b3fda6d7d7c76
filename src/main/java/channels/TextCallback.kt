/*
 * Receives a successful result as raw bytes.
 */
package channels

fun interface TextCallback {
    fun success(data: ByteArray)
}
