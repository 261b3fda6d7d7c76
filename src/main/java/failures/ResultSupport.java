package failures;

/** Failure results for continuations. */
public final class ResultSupport {
    /** The value a continuation is resumed with when the work failed: a kotlin.Result failure. */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
