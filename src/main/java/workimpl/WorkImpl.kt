package workimpl

import androidx.work.impl.WorkDatabase_Impl
import app.dispatch.TaskRunnable
import attributes.AttributeBuilder
import futures.SettableFuture
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import workcore.WorkLogger
import workcore.WorkResult
import workmodel.WorkSpec

fun interface ExecutionListener {
    fun onExecuted(id: String, needsReschedule: Boolean)
}

class WorkManagerCore(@JvmField val database: WorkDatabase_Impl, executor: Executor) {
    @JvmField val processor = Processor(executor)
}

class Processor(private val executor: Executor) : ExecutionListener {
    @JvmField val enqueued = HashMap<String, WorkerWrapper>()
    @JvmField val listeners = ArrayList<ExecutionListener>()

    fun startWork(id: String, runtimeExtras: AttributeBuilder?): Boolean {
        val wrapper = synchronized(this) { enqueued.remove(id) }
        if (wrapper == null) {
            WorkLogger.get().debug("Processor", "Didn't find WorkSpec for id $id")
            return false
        }
        wrapper.worker.runtimeExtras = runtimeExtras
        wrapper.future.addListener(TaskRunnable(11, wrapper.future, this, id, false), executor)
        executor.execute(wrapper)
        return true
    }

    override fun onExecuted(id: String, needsReschedule: Boolean) = listeners.toList().forEach { it.onExecuted(id, needsReschedule) }
}

class Worker(private val work: Callable<WorkResult>) {
    @JvmField var runtimeExtras: AttributeBuilder? = null

    fun beginWork(): SettableFuture<WorkResult> = SettableFuture<WorkResult>().also {
        try { it.set(work.call()) } catch (e: Exception) { it.setException(e) }
    }
}

// TaskRunnable 12 starts the worker, 13 stores its result; then future says whether to run again.
class WorkerWrapper(@JvmField val workSpec: WorkSpec, @JvmField val worker: Worker, private val executor: Executor) : Runnable {
    @JvmField var workerFuture: SettableFuture<WorkResult>? = null
    @JvmField var result = WorkResult(WorkResult.FAILURE, null)
    @JvmField val future = SettableFuture<Boolean>()

    override fun run() {
        val ready = SettableFuture<Any?>()
        val outcome = SettableFuture<Any?>()
        ready.addListener(TaskRunnable(12, this, ready, outcome, false), executor)
        outcome.addListener(TaskRunnable(13, this, outcome, workSpec.workerClassName, false), executor)
        ready.set(null)
    }

    fun onWorkFinished() {
        future.set(result.kind == WorkResult.RETRY)
    }

    companion object {
        const val TAG = "WorkerWrapper"
    }
}
