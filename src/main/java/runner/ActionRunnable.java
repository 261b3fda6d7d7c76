/*
 * Performs one blocking document operation and reports it through reply: the target document is
 * resolved from app info and a request path, then set, read or deleted, with the awaited outcome
 * sent to reply.success.
 */
package runner;

import com.facebook.imagepipeline.nativecode.b_2;
import com.facebook.imagepipeline.nativecode.c_2;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;

import app.task.*;
import docstore.SetMode;
import query.QueryTask;
import replies.Reply;

// A document request: kind 28 set, 29 get (request first, app second), 27 delete.
public final class ActionRunnable implements Runnable {
    private final Object first;
    private final Object second;
    private final Reply reply;
    private final int kind;

    public ActionRunnable(Object first, Object second, Reply reply, int kind) {
        this.first = first;
        this.second = second;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean get = kind == 29;
        // For a get the request comes first and the app info second; set and delete take them the
        // other way round.
        RequestArgs request = (RequestArgs) (get ? first : second);
        try {
            DocumentReference document = FirestoreInstances.resolve((FirestoreAppInfo) (get ? second : first)).d(request.path);
            WriteOptions o = request.options;
            Object result = null;
            if (get) {
                result = QueryTask.snapshot(Tasks.await(document.get()));
            } else if (kind == 28) {
                // Options pick the write mode: none means overwrite, merge true wins over
                // mergeFields, and options with neither also overwrite.
                Tasks.await(document.set(request.data, o == null ? SetMode.OVERWRITE : Boolean.TRUE.equals(o.merge) ? SetMode.MERGE
                        : o.mergeFields != null ? SetMode.mergeFields(c_2.v(o.mergeFields)) : SetMode.OVERWRITE));
            } else {
                // Any kind other than 28 or 29 deletes.
                Tasks.await(document.delete());
            }
            reply.success(result);
        } catch (Exception e) {
            // Failures from resolving, awaiting or reply.success itself all land here together
            // with the reply.
            b_2.B(reply, e);
        }
    }
}
