package channels

/** Takes the bytes sent to the app's side. */
fun interface TextCallback {
    fun success(data: ByteArray)
}
