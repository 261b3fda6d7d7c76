/*
 * Bundles an executor and an encoder callback with a microsecond clock. handleEncodeError posts a
 * DispatchTask holding the error type, message and cause to the executor, rather than calling the
 * callback on the reporting thread.
 */
package encoding;

import android.os.SystemClock;
import app.task.DispatchTask;
import encoder.EncoderCallback;
import java.util.concurrent.Executor;

public class Session {
    public static class TimeSource {
        public long uptimeMicros() {
            // Millisecond uptime times 1000, so the value moves in steps of 1000 microseconds;
            // uptime does not advance during deep sleep.
            return SystemClock.uptimeMillis() * 1000;
        }
    }

    public final TimeSource timeSource = new TimeSource();
    public final Executor executor;
    public final EncoderCallback callback;

    public Session(Executor executor, EncoderCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void handleEncodeError(int errorType, String message, Throwable cause) {
        executor.execute(new DispatchTask(callback, errorType, message, cause));
    }
}
