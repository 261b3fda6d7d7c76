package callbacks;

import app.dispatch2.TaggedHandler;
import encoding.Session;
import futures.Handler;

/** Kind 9 follows an acquired input buffer's termination: a failure is the session's encode error. */
public class TaggedCallback implements Handler {
    public final TaggedHandler owner;
    public final int kind;

    public TaggedCallback(TaggedHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // A submitted buffer needs nothing more.
    }

    @Override
    public void onFailure(Throwable error) {
        ((Session) owner.delegate).handleEncodeError(0, error.getMessage(), error);
    }
}
