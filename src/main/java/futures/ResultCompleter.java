package futures;

/** Completes a future with a value or a failure. */
public interface ResultCompleter<V> {
    boolean set(V value);

    boolean setException(Throwable error);
}
