/*
 * Checked exception carrying a Status; it uses the status description as its message and the
 * status cause as its cause.
 */
package rpc;

public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.description, status.cause);
        this.status = status;
    }
}
