/*
 * A future handler tied to an owner. Success is ignored. Failure is passed to the owner's
 * delegate, cast to Session, as an encode error with code 0, the error's message and the error
 * itself.
 */
package callbacks;

import app.dispatch2.TaggedHandler;
import encoding.Session;
import futures.Handler;

public class TaggedCallback implements Handler {
    public final TaggedHandler owner;
    public final int kind;

    public TaggedCallback(TaggedHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
        ((Session) owner.delegate).handleEncodeError(0, error.getMessage(), error);
    }
}
