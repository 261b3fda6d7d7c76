/*
 * Declares an open Task subclass and a continuation that may throw.
 */
package taskcore

import com.google.android.gms.tasks.Task

open class TaskImpl<T> : Task<T>()

fun interface Continuation {
    @Throws(Exception::class)
    fun then(task: TaskImpl<*>): Any?
}
