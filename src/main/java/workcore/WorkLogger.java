package workcore;

import android.util.Log;

/** The work manager's log. */
public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message, Throwable error) {
        Log.i(tag, message, error);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void errorWithCause(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
