package store;

/** A fetch that found the store unable to answer; its completer gets null rather than the error. */
public class StoreException extends RuntimeException {
    public StoreException(String message) {
        super(message);
    }
}
