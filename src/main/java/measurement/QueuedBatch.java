/*
 * One upload_queue row. destination is the host-and-port authority of the upload URI, or null when
 * there is no URI.
 */
package measurement;

import android.net.Uri;

public class QueuedBatch {
    public final long rowId;
    public final byte[] batch;
    public final String uploadUri;
    public final String destination;

    public QueuedBatch(long rowId, byte[] batch, String uploadUri) {
        this.rowId = rowId;
        this.batch = batch;
        this.uploadUri = uploadUri;
        this.destination = uploadUri == null ? null : Uri.parse(uploadUri).getAuthority();
    }
}
