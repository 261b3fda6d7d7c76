/*
 * Throws IllegalStateException with an assertion prefix; hardAssert takes the format before the
 * condition.
 */
package util;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class Checks {
    public static void fail(String format, Object... args) {
        String message;
        try {
            message = String.format(format, args);
        } catch (IllegalFormatException e) {
            // Arguments that don't fit the format are appended raw: ("n=%d", "x") gives n=%d [x].
            message = format + " " + Arrays.toString(args);
        }
        throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + message);
    }

    public static void hardAssert(String format, boolean condition, Object... args) {
        if (!condition) {
            fail(format, args);
        }
    }
}
