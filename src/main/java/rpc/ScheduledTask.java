/*
 * Runnable wrapper with a volatile cancelled flag that any thread can set; run checks the flag
 * only before starting the task.
 */
package rpc;

public final class ScheduledTask implements Runnable {
    public final Runnable task;
    public volatile boolean cancelled;

    public ScheduledTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!cancelled) task.run();
    }
}
