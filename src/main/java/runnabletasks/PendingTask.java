package runnabletasks;

import java.util.concurrent.CountDownLatch;

/** A one-shot callback another thread can wait on: running it releases {@code done}. */
public final class PendingTask implements Runnable {
    public final CountDownLatch done = new CountDownLatch(1);

    @Override
    public void run() {
        done.countDown();
    }
}
