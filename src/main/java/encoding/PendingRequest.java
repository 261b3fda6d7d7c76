/*
 * Tracks one MediaCodec input buffer slot by its index. start fetches and clears the buffer so it
 * can be filled. submit queues the bytes before the buffer's position with the stored timestamp
 * and completes terminationFuture with the outcome.
 */
package encoding;

import android.media.MediaCodec;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingRequest {
    public final AtomicBoolean finished = new AtomicBoolean();
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();
    public boolean acquired;
    public ByteBuffer buffer;
    private final MediaCodec codec;
    private final int index;
    private long timestampUs;

    public PendingRequest(MediaCodec codec, int index) {
        this.codec = codec;
        this.index = index;
    }

    public void setTimestamp(long timestampUs) {
        this.timestampUs = timestampUs;
    }

    /**
     * Must run before submit, which reads buffer.position() and would throw NullPointerException
     * on a null buffer.
     */
    public void start() {
        buffer = codec.getInputBuffer(index);
        buffer.clear();
    }

    public boolean submit() {
        // compareAndSet lets submit take effect once; a second call returns false without
        // queueing.
        if (!finished.compareAndSet(false, true)) return false;
        try {
            // The size is the buffer's position after relative puts since start; for example,
            // writing 1024 bytes queues 1024 bytes from offset 0.
            codec.queueInputBuffer(index, 0, buffer.position(), timestampUs, 0);
            terminationFuture.complete(null);
        } catch (IllegalStateException e) {
            // A codec IllegalStateException fails the future, but submit still returns true. Any
            // other exception propagates with finished already set.
            terminationFuture.completeExceptionally(e);
        }
        return true;
    }
}
