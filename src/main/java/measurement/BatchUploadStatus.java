package measurement;

/** The outcome of a client upload of a queued batch: status 1 is success, 3 a server failure. */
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
