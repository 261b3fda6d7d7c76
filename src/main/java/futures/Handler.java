package futures;

/** Told the outcome of a future. */
public interface Handler {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
