/*
 * Throws IllegalStateException when an atomic flag differs from the expected value, or when called
 * from a thread other than the given one; otherwise it returns normally.
 */
package checks;

public final class Checks {
    public static void requireState(java.util.concurrent.atomic.AtomicBoolean state, boolean expected) {
        if (state.get() != expected) throw new IllegalStateException("State is not " + expected);
    }

    public static void requireThread(Thread thread) {
        if (Thread.currentThread() != thread) throw new IllegalStateException("Not on thread " + thread);
    }
}
