package measurement;

import android.net.Uri;

/** A batch waiting in upload_queue; its destination is the upload server. */
public class QueuedBatch {
    public final long rowId;
    public final byte[] batch;
    public final String uploadUri;
    public final String headers;
    public final String destination;

    public QueuedBatch(long rowId, byte[] batch, String uploadUri, String headers) {
        this.rowId = rowId;
        this.batch = batch;
        this.uploadUri = uploadUri;
        this.headers = headers;
        this.destination = uploadUri == null ? null : Uri.parse(uploadUri).getAuthority();
    }
}
