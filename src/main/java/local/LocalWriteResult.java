/*
 * Result of a local write: the assigned batch id and the changed documents keyed by DocumentKey,
 * with the map stored as given.
 */
package local;

import java.util.Map;

public final class LocalWriteResult {
    public final int batchId;
    public final Map<model.DocumentKey, model.MutableDocument> changes;

    public LocalWriteResult(int batchId, Map<model.DocumentKey, model.MutableDocument> changes) {
        this.batchId = batchId;
        this.changes = changes;
    }
}
