/*
 * Bounded queue of crash reports plus a TransportManager that sends them. sendReport drops the
 * report from the queue, hands it to the transport, and then settles the TaskCompletionSource with
 * either the report or the RuntimeException that was thrown.
 */
package reports;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import reportmodel.CrashReport;
import transport.TransportManager;

public class ReportQueue {
    public final double ratePerMinute;
    public final double backoffBase;
    public final ArrayBlockingQueue<CrashReport> queue;
    public final Counters counters = new Counters();
    private final TransportManager transport;

    public ReportQueue(double ratePerMinute, double backoffBase, int capacity, TransportManager transport) {
        this.ratePerMinute = ratePerMinute;
        this.backoffBase = backoffBase;
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
        this.queue = new ArrayBlockingQueue<>(capacity);
        this.transport = transport;
    }

    public static final class Counters {
        public final AtomicInteger counter = new AtomicInteger();
    }

    public void sendReport(CrashReport report, TaskCompletionSource source) {
        // The report is removed before sending, whether or not the send succeeds. remove matches
        // by equals, which CrashReport does not override, so only this same instance is removed.
        queue.remove(report);
        try {
            transport.send(report);
        } catch (RuntimeException e) {
            // trySetException and trySetResult have no effect if the source is already completed.
            source.trySetException(e);
            return;
        }
        source.trySetResult(report);
    }

    // Each report still waiting multiplies the pause after a send by backoffBase.
    public int stepCount() {
        return queue.size();
    }
}
