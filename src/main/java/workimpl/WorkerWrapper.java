package workimpl;

import app.dispatch.TaskRunnable;

import futures.SettableFuture;

import java.util.concurrent.Executor;

import workcore.WorkResult;
import workmodel.WorkSpec;

/**
 * Runs one worker: TaskRunnable 12 starts it, TaskRunnable 13 stores its result, and then future
 * completes with whether the work must run again.
 */
public class WorkerWrapper implements Runnable {
    public static final String TAG = "WorkerWrapper";
    public final WorkSpec workSpec;
    public final Worker worker;
    private final Executor executor;
    /** The worker's own future, once it has begun. */
    public SettableFuture<WorkResult> workerFuture;
    /** A worker that gives no result has failed. */
    public WorkResult result = new WorkResult(WorkResult.FAILURE, null);
    public final SettableFuture<Boolean> future = new SettableFuture<>();

    public WorkerWrapper(WorkSpec workSpec, Worker worker, Executor executor) {
        this.workSpec = workSpec;
        this.worker = worker;
        this.executor = executor;
    }

    @Override
    public void run() {
        SettableFuture<Object> ready = new SettableFuture<>();
        SettableFuture<Object> outcome = new SettableFuture<>();
        ready.addListener(new TaskRunnable(12, this, ready, outcome, false), executor);
        outcome.addListener(new TaskRunnable(13, this, outcome, workSpec.workerClassName, false), executor);
        ready.set(null);
    }

    /** Only a retry result needs the work to run again. */
    public void onWorkFinished() {
        future.set(WorkResult.RETRY.equals(result.kind));
    }
}
