/*
 * Completion listener for a Google Play services Task that counts a CountDownLatch down once per
 * completion, whether the task succeeded or failed. A thread waiting on the latch can then resume.
 */
package latches;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public class LatchReleaser implements OnCompleteListener {
    private final CountDownLatch latch;

    public LatchReleaser(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onComplete(Task task) {
        latch.countDown();
    }
}
