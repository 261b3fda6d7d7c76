package callbacks;

/** Computes a result, possibly failing. */
public interface ResultCallable {
    Object call() throws Exception;
}
