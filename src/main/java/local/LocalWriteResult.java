package local;

import java.util.Map;

/** A locally written batch: its id and the documents it changed, as local views now see them. */
public final class LocalWriteResult {
    public final int batchId;
    public final Map<model.DocumentKey, model.MutableDocument> changes;

    public LocalWriteResult(int batchId, Map<model.DocumentKey, model.MutableDocument> changes) {
        this.batchId = batchId;
        this.changes = changes;
    }
}
