package coroutines;

import continuations.Continuation;

import failures.ResultSupport;

import java.util.concurrent.CancellationException;

/** Hands the first outcome, or a cancellation, to the continuation it wraps; later ones are dropped. */
public class CancellableContinuation implements Continuation {
    private final Continuation delegate;
    private boolean done;

    public CancellableContinuation(Continuation delegate) {
        this.delegate = delegate;
    }

    private synchronized boolean finish() {
        boolean first = !done;
        done = true;
        return first;
    }

    @Override
    public void resumeWith(Object result) {
        if (finish()) {
            delegate.resumeWith(result);
        }
    }

    public boolean cancel(Throwable cause) {
        if (!finish()) {
            return false;
        }
        CancellationException e = new CancellationException("Continuation was cancelled");
        e.initCause(cause);
        delegate.resumeWith(ResultSupport.createFailure(e));
        return true;
    }
}
