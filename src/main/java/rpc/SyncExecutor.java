/*
 * Executor without a thread of its own: each task runs on whichever caller thread is draining.
 */
package rpc;

import java.util.ArrayDeque;

// Runs tasks one at a time in order: the thread finding it idle drains the queue.
public final class SyncExecutor implements java.util.concurrent.Executor {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            queue.add(task);
            // Another thread, or a task calling execute again, only enqueues; the active drainer
            // runs the new task after the current one.
            if (draining) return;
            draining = true;
        }
        while (true) {
            Runnable next;
            synchronized (this) {
                // Clearing draining in the same lock as the empty poll means a concurrent add is
                // either seen here or starts its own drain.
                if ((next = queue.poll()) == null) {
                    draining = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                // A failing task goes to the thread's uncaught exception handler, so draining
                // continues with the next task.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
}
