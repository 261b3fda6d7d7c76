/*
 * Wraps a timestamp as a snapshot version; NONE is built from Timestamp(0, 0).
 */
package model;

import timestamps.Timestamp;

public final class SnapshotVersion {
    public static final SnapshotVersion NONE = new SnapshotVersion(new Timestamp(0, 0));
    public final Timestamp timestamp;

    public SnapshotVersion(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
