package listeners;

import java.util.HashSet;

/**
 * Subscriptions sharing one publisher: while any remain, completer and future are set. Guarded by lock.
 */
public class ListenerGroup {
    public final Object lock = new Object();
    public final HashSet<Object> listeners = new HashSet<>();
    public Object completer;
    public Object future;
}
