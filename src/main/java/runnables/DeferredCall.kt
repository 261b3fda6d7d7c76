/*
 * Runnable that delivers value later: kind 8 passes it to onPostExecute of the AsyncTaskExecutor
 * held in a TaskRunnable's data, and any other kind passes it to a ResultConsumer's accept.
 */
package runnables

import app.dispatch.TaskRunnable
import callbacks.ResultConsumer
import com.adjust.sdk.scheduler.AsyncTaskExecutor

class DeferredCall(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val value: Any?) : Runnable {
    constructor(kind: Int, target: Any?, value: Any?, @Suppress("UNUSED_PARAMETER") unused: Boolean) : this(kind, target, value)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 8) ((target as TaskRunnable).data as AsyncTaskExecutor<Any?, Any?>).onPostExecute(value)
        else (target as ResultConsumer).accept(value)
    }
}
