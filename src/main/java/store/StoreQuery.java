/*
 * Pairs a Firestore instance with a query; get hands the query to runQuery on firestore.k.K() and
 * returns that task of documents unchanged.
 */
package store;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

import core.TargetQuery;
import model.MutableDocument;

public final class StoreQuery {
    public final FirebaseFirestore firestore;
    public final TargetQuery query;

    public StoreQuery(FirebaseFirestore firestore, TargetQuery query) {
        this.firestore = firestore;
        this.query = query;
    }

    public Task<List<MutableDocument>> get() {
        return firestore.k.K().runQuery(query);
    }
}
