package taskcompletion

import taskcore.TaskImpl

/**
 * Wraps one task so its outcome can be set from outside it.
 */
class TaskCompleter(@JvmField val task: TaskImpl<Any?>) {
    // A failure after completion is thrown on, not lost.
    fun setException(e: Exception) {
        if (!task.trySetException(e)) throw IllegalStateException(e.message, e)
    }
}
