/*
 * Serializable stored form of a mutation batch: its id, local write time, and two lists of writes
 * read by index. LocalStore casts deserialized mutation rows to this type before decoding them.
 */
package localproto;

import com.google.protobuf.Timestamp;

import java.util.List;

import protos.Write;

public final class WriteBatch implements java.io.Serializable {
    private final int batchId;
    private final Timestamp localWriteTime;
    private final List<Write> baseWrites;
    private final List<Write> writes;

    public WriteBatch(int batchId, Timestamp localWriteTime, List<Write> baseWrites, List<Write> writes) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.baseWrites = baseWrites;
        this.writes = writes;
    }

    public int getBatchId() {
        return batchId;
    }

    public Timestamp getLocalWriteTime() {
        return localWriteTime;
    }

    /**
     * Counts and index getters read the lists as given; an index outside 0 to count-1 throws from
     * List.get.
     */
    public int getBaseWritesCount() {
        return baseWrites.size();
    }

    public Write getBaseWrites(int index) {
        return baseWrites.get(index);
    }

    public int getWritesCount() {
        return writes.size();
    }

    public Write getWrites(int index) {
        return writes.get(index);
    }
}
