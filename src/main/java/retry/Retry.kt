package retry

/** A request to retry an operation up to maxCount times. */
class RetryRequest(@JvmField val maxCount: Int)

/** Thrown when the retries of the request whose hashCode is ownerHash are used up. */
class RetryException(@JvmField val ownerHash: Int, cause: Throwable?) : RuntimeException("Retries used up", cause)

/** An operation that may fail and is worth retrying. */
class RetryOperation(private val block: () -> Any?) {
    /**
     * Runs the block until it succeeds, at most request.maxCount times. Another request's
     * RetryException passes through untouched.
     */
    fun run(request: RetryRequest): Any? {
        var last: Exception? = null
        repeat(request.maxCount) {
            try {
                return block()
            } catch (e: RetryException) {
                throw e
            } catch (e: Exception) {
                last = e
            }
        }
        throw RetryException(request.hashCode(), last)
    }
}
