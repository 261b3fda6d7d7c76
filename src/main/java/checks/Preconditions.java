/*
 * Throws IllegalArgumentException when an argument check is false, or IllegalStateException with
 * the given message when a state check is false.
 */
package checks;

public final class Preconditions {
    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
