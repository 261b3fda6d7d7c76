package rpc;

public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.toString(), status.cause);
        this.status = status;
    }
}
