/*
 * Runs the query once and computes every aggregate in order over the same documents, so result i
 * belongs to item i of aggregates.
 */
package store;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import collect.ItemList;
import model.MutableDocument;

public final class AggregateRequest {
    public final StoreQuery query;
    public final ItemList aggregates;

    public AggregateRequest(StoreQuery query, ItemList aggregates) {
        this.query = query;
        this.aggregates = aggregates;
    }

    public Task<List<Object>> get() {
        // Runnable::run runs the continuation on whichever thread completes the query; if the
        // query failed, getResult throws and the returned task fails too.
        return query.get().continueWith(Runnable::run, task -> {
            List<MutableDocument> documents = task.getResult();
            ArrayList<Object> values = new ArrayList<>();
            for (Object aggregate : aggregates) {
                values.add(((AggregateField) aggregate).compute(documents));
            }
            return values;
        });
    }
}
