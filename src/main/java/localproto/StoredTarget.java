/*
 * Serializable stored form of a query target. It holds an id, snapshot and limbo-free versions as
 * protobuf Timestamps, a resume token and the last listen sequence number. It also holds either a
 * query or a documents target, and getTargetTypeCase reports which one is set.
 */
package localproto;

import com.google.protobuf.Timestamp;
import com.google.protobuf.ByteString;

import protos.DocumentsTarget;
import protos.QueryTarget;

public final class StoredTarget implements java.io.Serializable {
    /**
     * Each value that getTargetTypeCase can return; TARGETTYPE_NOT_SET means neither target is
     * present.
     */
    public enum TargetTypeCase { QUERY, DOCUMENTS, TARGETTYPE_NOT_SET }

    private final int targetId;
    private final Timestamp snapshotVersion;
    private final Timestamp lastLimboFreeSnapshotVersion;
    private final ByteString resumeToken;
    private final long lastListenSequenceNumber;
    private final QueryTarget query;
    private final DocumentsTarget documents;

    /**
     * All fields are stored as given; a null query and a null documents target together mean no
     * target type.
     */
    public StoredTarget(int targetId, Timestamp snapshotVersion, Timestamp lastLimboFreeSnapshotVersion, ByteString resumeToken, long lastListenSequenceNumber,
            QueryTarget query, DocumentsTarget documents) {
        this.targetId = targetId;
        this.snapshotVersion = snapshotVersion;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.resumeToken = resumeToken;
        this.lastListenSequenceNumber = lastListenSequenceNumber;
        this.query = query;
        this.documents = documents;
    }

    public int getTargetId() {
        return targetId;
    }

    public Timestamp getSnapshotVersion() {
        return snapshotVersion;
    }

    public Timestamp getLastLimboFreeSnapshotVersion() {
        return lastLimboFreeSnapshotVersion;
    }

    public ByteString getResumeToken() {
        return resumeToken;
    }

    public long getLastListenSequenceNumber() {
        return lastListenSequenceNumber;
    }

    public TargetTypeCase getTargetTypeCase() {
        // query is checked first, so if both were set the result would be QUERY.
        return query != null ? TargetTypeCase.QUERY : documents != null ? TargetTypeCase.DOCUMENTS : TargetTypeCase.TARGETTYPE_NOT_SET;
    }

    public QueryTarget getQuery() {
        return query;
    }

    public DocumentsTarget getDocuments() {
        return documents;
    }
}
