package runnabletasks;

// A one-shot callback others can wait on.
public final class PendingTask implements Runnable {
    /**
     * Count of one: the first run releases all waiters, and later runs change nothing.
     */
    public final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);

    @Override
    public void run() {
        done.countDown();
    }
}
