package local;

import com.google.protobuf.k_2;

import core.Target;
import model.SnapshotVersion;

public final class TargetData {
    public final Target target;
    public final int targetId;
    public final long sequenceNumber;
    public final TargetPurpose purpose;
    public final SnapshotVersion snapshotVersion;
    public final SnapshotVersion lastLimboFreeSnapshotVersion;
    public final k_2 resumeToken;

    public TargetData(Target target, int targetId, long sequenceNumber, TargetPurpose purpose) {
        this(target, targetId, sequenceNumber, purpose, SnapshotVersion.NONE, SnapshotVersion.NONE, k_2.EMPTY, null);
    }

    public TargetData(Target target, int targetId, long sequenceNumber, TargetPurpose purpose, SnapshotVersion snapshotVersion,
            SnapshotVersion lastLimboFreeSnapshotVersion, k_2 resumeToken, Integer expectedCount) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
        this.snapshotVersion = snapshotVersion;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.resumeToken = resumeToken;
    }
}
