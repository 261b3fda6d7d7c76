package rpc;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs tasks one at a time in submission order: the thread that finds the queue idle drains it,
 * and tasks submitted meanwhile (also from inside a task) wait their turn.
 */
public final class SyncExecutor implements Executor {
    private final Queue<Runnable> queue = new ArrayDeque<>();
    private Thread drainer;

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            queue.add(task);
            if (drainer != null) {
                return;
            }
            drainer = Thread.currentThread();
        }
        while (true) {
            Runnable next;
            synchronized (this) {
                next = queue.poll();
                if (next == null) {
                    drainer = null;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
}
