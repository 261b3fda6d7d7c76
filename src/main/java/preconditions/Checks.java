/*
 * Returns the value unchanged, or throws a NullPointerException whose message is the given name
 * when the value is null.
 */
package preconditions;

public final class Checks {
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) throw new NullPointerException(name);
        return value;
    }
}
