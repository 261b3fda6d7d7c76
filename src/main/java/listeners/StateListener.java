package listeners;

/** Listens for state changes; kept in a ListenerRegistry. */
public interface StateListener {
}
