/*
 * Runs one query and answers a reply. It resolves the stored reference to an instance, builds a
 * query from the path, the group flag and the parameters, and waits for the result. It then
 * replies with a list of snapshot maps, one per document, each holding the key as a string and the
 * fields, or null for a document that was not found. Any failure, including a query that cannot be
 * built, goes to the error call together with the reply.
 */
package query;

import com.facebook.imagepipeline.nativecode.b_2;
import com.facebook.imagepipeline.nativecode.c_2;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;

import app.task.*;
import model.MutableDocument;
import replies.Reply;
import store.StoreQuery;

public final class QueryTask implements Runnable {
    private final FirestoreRef ref;
    private final String path;
    private final Boolean isCollectionGroup;
    private final QueryParameters parameters;
    private final Reply reply;

    public QueryTask(QueryOptions options, FirestoreRef ref, String path, Boolean isCollectionGroup, QueryParameters parameters, Reply reply, int kind) {
        this.ref = ref;
        this.path = path;
        this.isCollectionGroup = isCollectionGroup;
        this.parameters = parameters;
        this.reply = reply;
    }

    public static HashMap<String, Object> snapshot(MutableDocument document) {
        HashMap<String, Object> snapshot = new HashMap<>();
        snapshot.put("path", document.key.toString());
        snapshot.put("data", document.isFoundDocument() ? document.value.fields : null);
        return snapshot;
    }

    @Override
    public void run() {
        try {
            StoreQuery query = c_2.z(FirestoreInstances.resolve(ref), path, isCollectionGroup, parameters);
            if (query == null) {
                // A null query becomes an exception, so it reaches the same catch as query
                // failures.
                throw new IllegalArgumentException("An error occurred while parsing query arguments, see native logs for more information.");
            }
            ArrayList<Object> documents = new ArrayList<>();
            // Tasks.await blocks until the query completes and throws when called on the main
            // thread, so run must execute on a background thread.
            for (MutableDocument document : Tasks.await(query.get())) {
                documents.add(snapshot(document));
            }
            reply.success(documents);
        } catch (Exception e) {
            // Every exception, whether from building the query or from the awaited task, is passed
            // here together with the reply.
            b_2.B(reply, e);
        }
    }
}
