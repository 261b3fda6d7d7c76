/*
 * Counts how many times it is invoked and keeps only the error from the latest call.
 */
package callbacks

class IndexedCallback(@JvmField val index: Int) {
    @JvmField var replies = 0
    @JvmField var error: Throwable? = null

    fun invoke(error: Throwable?) {
        replies++
        this.error = error
    }
}
