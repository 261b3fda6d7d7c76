/*
 * Unchecked exception carrying only a message.
 */
package store;

public class StoreException extends RuntimeException {
    public StoreException(String message) {
        super(message);
    }
}
