/*
 * Lets a continuation be resumed at most once, whether by a normal result or by cancellation.
 * finish flips the done flag under the instance lock and reports whether this call was the first.
 * Later resumes are dropped and later cancels return false.
 */
package coroutines

import continuations.Continuation
import failures.ResultSupport
import java.util.concurrent.CancellationException

class CancellableContinuation(private val delegate: Continuation) : Continuation {
    private var done = false

    /**
     * also returns the old flag after setting it to true, and the negation makes the result true
     * only on the first call.
     */
    @Synchronized private fun finish() = !done.also { done = true }

    override fun resumeWith(result: Any?) {
        if (finish()) delegate.resumeWith(result)
    }

    fun cancel(cause: Throwable?): Boolean {
        if (!finish()) return false
        // The delegate gets a failure wrapping a CancellationException whose cause is the given
        // throwable, possibly null; this call runs outside the lock.
        delegate.resumeWith(ResultSupport.createFailure(CancellationException("Continuation was cancelled").apply { initCause(cause) }))
        return true
    }
}
