package callbacks;

/** Takes a result. */
public interface ResultConsumer {
    void accept(Object result);
}
