/*
 * Callback pair for an asynchronous outcome: a result on success or a throwable on failure.
 */
package futures;

public interface Handler {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
