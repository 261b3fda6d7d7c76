/*
 * Starts stored work. The processor looks up a worker class by id, creates the worker, hands it
 * the runtime extras and runs it inside a wrapper on the executor. The wrapper chains two steps
 * through futures, and onWorkFinished completes the wrapper's future with whether the stored
 * result asks for a retry. A TaskRunnable on that future is given the processor and id, and
 * onExecuted passes each outcome to every registered listener.
 */
package workimpl

import androidx.work.impl.WorkDatabase_Impl
import app.dispatch.TaskRunnable
import attributes.AttributeBuilder
import futures.SettableFuture
import java.util.concurrent.Executor
import workcore.WorkLogger
import workcore.WorkResult
import workmodel.WorkSpec

fun interface ExecutionListener {
    fun onExecuted(id: String, needsReschedule: Boolean)
}

class WorkManagerCore(@JvmField val database: WorkDatabase_Impl, executor: Executor) {
    @JvmField val processor = Processor(database, executor)
}

class Processor(private val database: WorkDatabase_Impl, private val executor: Executor) : ExecutionListener {
    /**
     * onExecuted iterates over a copy, so a listener may add or remove listeners during the call.
     */
    @JvmField val listeners = ArrayList<ExecutionListener>()

    fun startWork(id: String, runtimeExtras: AttributeBuilder?): Boolean {
        // Reads the class name for the id; use closes the cursor, and no row gives null.
        val className = database.openHelper.readableDatabase.rawQuery("SELECT worker_class_name FROM workspec WHERE id=?", arrayOf(id))
            .use { if (it.moveToFirst()) it.getString(0) else null }
        if (className == null) {
            WorkLogger.get().debug("Processor", "Didn't find WorkSpec for id $id")
            return false
        }
        // The row names the app's worker class, made by reflection as the work library makes it.
        val worker = Class.forName(className).getDeclaredConstructor().newInstance() as Worker
        worker.runtimeExtras = runtimeExtras
        val wrapper = WorkerWrapper(WorkSpec(className), worker, executor)
        wrapper.future.addListener(TaskRunnable(11, wrapper.future, this, id, false), executor)
        executor.execute(wrapper)
        return true
    }

    override fun onExecuted(id: String, needsReschedule: Boolean) = listeners.toList().forEach { it.onExecuted(id, needsReschedule) }
}

// The app's work; it reads the extras that its start handed over.
abstract class Worker {
    @JvmField var runtimeExtras: AttributeBuilder? = null

    abstract fun doWork(): WorkResult

    /**
     * Runs doWork on the calling thread and returns a future that is already complete; an
     * Exception completes it exceptionally, while an Error propagates.
     */
    fun beginWork(): SettableFuture<WorkResult> = SettableFuture<WorkResult>().also {
        try { it.set(doWork()) } catch (e: Exception) { it.setException(e) }
    }
}

// TaskRunnable 12 starts the worker, 13 stores its result; then future says whether to run again.
class WorkerWrapper(@JvmField val workSpec: WorkSpec, @JvmField val worker: Worker, private val executor: Executor) : Runnable {
    @JvmField var workerFuture: SettableFuture<WorkResult>? = null
    /**
     * Stays FAILURE until a result is stored.
     */
    @JvmField var result = WorkResult(WorkResult.FAILURE, null)
    @JvmField val future = SettableFuture<Boolean>()

    override fun run() {
        val ready = SettableFuture<Any?>()
        val outcome = SettableFuture<Any?>()
        // Both listeners are attached before ready completes, so setting ready last starts the
        // chain: step 12 is handed outcome, and step 13 listens on it.
        ready.addListener(TaskRunnable(12, this, ready, outcome, false), executor)
        outcome.addListener(TaskRunnable(13, this, outcome, workSpec.workerClassName, false), executor)
        ready.set(null)
    }

    fun onWorkFinished() {
        // True only for a RETRY result: WorkResult("Retry", null) gives true, the default FAILURE
        // gives false.
        future.set(result.kind == WorkResult.RETRY)
    }

    companion object {
        const val TAG = "WorkerWrapper"
    }
}
