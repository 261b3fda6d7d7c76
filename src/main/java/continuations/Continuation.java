package continuations;

/** Resumed once with a value, or with a failure made by failures.ResultSupport. */
public interface Continuation {
    void resumeWith(Object result);
}
