package channel;

/** The reply to a method call from the host. */
public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
