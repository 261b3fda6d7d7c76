package futures;

/** Completes a future with a value or a failure. */
public interface Publisher<V> {
    boolean set(V value);

    boolean setException(Throwable error);
}
