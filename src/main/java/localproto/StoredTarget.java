package localproto;

import com.google.protobuf.D0_2;
import com.google.protobuf.k_2;

import protos.DocumentsTarget;
import protos.QueryTarget;

public final class StoredTarget implements java.io.Serializable {
    public enum TargetTypeCase { QUERY, DOCUMENTS, TARGETTYPE_NOT_SET }

    private final int targetId;
    private final D0_2 snapshotVersion;
    private final D0_2 lastLimboFreeSnapshotVersion;
    private final k_2 resumeToken;
    private final long lastListenSequenceNumber;
    private final QueryTarget query;
    private final DocumentsTarget documents;

    public StoredTarget(int targetId, D0_2 snapshotVersion, D0_2 lastLimboFreeSnapshotVersion, k_2 resumeToken, long lastListenSequenceNumber,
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

    public D0_2 getSnapshotVersion() {
        return snapshotVersion;
    }

    public D0_2 getLastLimboFreeSnapshotVersion() {
        return lastLimboFreeSnapshotVersion;
    }

    public k_2 getResumeToken() {
        return resumeToken;
    }

    public long getLastListenSequenceNumber() {
        return lastListenSequenceNumber;
    }

    public TargetTypeCase getTargetTypeCase() {
        return query != null ? TargetTypeCase.QUERY : documents != null ? TargetTypeCase.DOCUMENTS : TargetTypeCase.TARGETTYPE_NOT_SET;
    }

    public QueryTarget getQuery() {
        return query;
    }

    public DocumentsTarget getDocuments() {
        return documents;
    }
}
