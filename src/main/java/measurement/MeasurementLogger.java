/*
 * Offers one Level for each Android log priority. Every message, at any level, goes to Log.println
 * under the tag FA, with values appended after a colon and separated by commas.
 */
package measurement;

import android.util.Log;

public class MeasurementLogger {
    public final Level error = new Level(Log.ERROR);
    public final Level warn = new Level(Log.WARN);
    public final Level info = new Level(Log.INFO);
    public final Level debug = new Level(Log.DEBUG);
    public final Level verbose = new Level(Log.VERBOSE);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        /**
         * Same as logValue. Here the value comes before the message, while logValues takes the
         * message first.
         */
        public void log(Object value, String message) {
            logValue(value, message);
        }

        public void logValue(Object value, String message) {
            log(message + ": " + value);
        }

        public void logValues(String message, Object first, Object second) {
            log(message + ": " + first + ", " + second);
        }

        public void logThreeValues(Object first, Object second, Object third, String message) {
            log(message + ": " + first + ", " + second + ", " + third);
        }
    }
}
