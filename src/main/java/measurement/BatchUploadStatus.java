/*
 * Immutable record pairing a row id with an integer status and a signal row id.
 */
package measurement;

public class BatchUploadStatus {
    public final long rowId;
    public final int status;
    public final long signalRowId;

    public BatchUploadStatus(long rowId, int status, long signalRowId) {
        this.rowId = rowId;
        this.status = status;
        this.signalRowId = signalRowId;
    }
}
