/*
 * Runs a block up to maxCount times and returns its first result. Ordinary exceptions are kept and
 * the block is retried; when every attempt fails, a RetryException carries the last one.
 */
package retry

class RetryRequest(@JvmField val maxCount: Int)

class RetryException(@JvmField val ownerHash: Int, cause: Throwable?) : RuntimeException("Retries used up", cause)

class RetryOperation(private val block: () -> Any?) {
    fun run(request: RetryRequest): Any? {
        var last: Exception? = null
        repeat(request.maxCount) {
            try {
                return block()
            } catch (e: RetryException) {
                // A RetryException thrown by the block stops retrying at once.
                throw e
            } catch (e: Exception) {
                last = e
            }
        }
        // With maxCount of 0 or less, the block never runs and the cause is null.
        throw RetryException(request.hashCode(), last)
    }
}
