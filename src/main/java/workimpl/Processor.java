package workimpl;

import app.dispatch.TaskRunnable;

import attributes.AttributeBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import workcore.WorkLogger;

/**
 * Starts enqueued work on the executor and tells its listeners when each piece finishes, with
 * whether it needs to run again.
 */
public class Processor implements ExecutionListener {
    private final Executor executor;
    /** Work waiting to start, by work id. */
    public final Map<String, WorkerWrapper> enqueued = new HashMap<>();
    public final List<ExecutionListener> listeners = new ArrayList<>();

    public Processor(Executor executor) {
        this.executor = executor;
    }

    /** Returns false when no work with that id is waiting. */
    public boolean startWork(String id, AttributeBuilder runtimeExtras) {
        WorkerWrapper wrapper;
        synchronized (this) {
            wrapper = enqueued.remove(id);
        }
        if (wrapper == null) {
            WorkLogger.get().debug("Processor", "Didn't find WorkSpec for id " + id);
            return false;
        }
        wrapper.worker.runtimeExtras = runtimeExtras;
        wrapper.future.addListener(new TaskRunnable(11, wrapper.future, this, id, false), executor);
        executor.execute(wrapper);
        return true;
    }

    @Override
    public void onExecuted(String id, boolean needsReschedule) {
        for (ExecutionListener listener : new ArrayList<>(listeners)) {
            listener.onExecuted(id, needsReschedule);
        }
    }
}
