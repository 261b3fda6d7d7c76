/*
 * Builds a Kotlin Result failure value from Java code by delegating to
 * kotlin.ResultKt.createFailure.
 */
package failures;

public final class ResultSupport {
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
