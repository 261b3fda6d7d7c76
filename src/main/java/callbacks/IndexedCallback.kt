package callbacks

/**
 * Receives the outcome of a message sent to Dart; index names the call it answers (14: a web view
 * client event, whose answer is only kept). A null error is a success.
 */
class IndexedCallback(@JvmField val index: Int) {
    @JvmField var replies = 0
    @JvmField var error: Throwable? = null

    fun invoke(error: Throwable?) {
        replies++
        this.error = error
    }
}
