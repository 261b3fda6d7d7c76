/*
 * Work states by ordinal: intToState(2) gives SUCCEEDED, and out-of-range values throw.
 */
package workstate

enum class WorkState { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }

object StateConverter {
    @JvmStatic
    fun intToState(value: Int) = WorkState.entries.getOrNull(value) ?: throw IllegalArgumentException("Could not convert $value to State")
}
