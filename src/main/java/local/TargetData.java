/*
 * Immutable record of one query target as the local store keeps it: the target, its id, a sequence
 * number and a purpose, plus two snapshot versions and a resume token.
 */
package local;

import com.google.protobuf.ByteString;

import core.Target;
import model.SnapshotVersion;

public final class TargetData {
    public final Target target;
    public final int targetId;
    public final long sequenceNumber;
    public final TargetPurpose purpose;
    public final SnapshotVersion snapshotVersion;
    public final SnapshotVersion lastLimboFreeSnapshotVersion;
    public final ByteString resumeToken;

    public TargetData(Target target, int targetId, long sequenceNumber, TargetPurpose purpose) {
        // Short form for a new target: both versions are NONE and the resume token is empty.
        this(target, targetId, sequenceNumber, purpose, SnapshotVersion.NONE, SnapshotVersion.NONE, ByteString.EMPTY, null);
    }

    public TargetData(Target target, int targetId, long sequenceNumber, TargetPurpose purpose, SnapshotVersion snapshotVersion,
            SnapshotVersion lastLimboFreeSnapshotVersion, ByteString resumeToken, Integer expectedCount) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
        this.snapshotVersion = snapshotVersion;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.resumeToken = resumeToken;
    }
}
