package rpcinternal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import rpc.CallEvent;
import rpc.Metadata;
import rpc.Status;

/**
 * The listener of a blocking call: it collects the events and headers, and releases
 * {@code closed} with the status and trailers once the call ends.
 */
public final class CallResult implements CallListener {
    public final List<CallEvent> events = new ArrayList<>();
    public final Metadata headers = new Metadata();
    public final CountDownLatch closed = new CountDownLatch(1);
    public volatile Status status;
    public volatile Metadata trailers;

    @Override
    public synchronized void deliver(CallEvent event, Metadata metadata) {
        events.add(event);
        if (metadata != null) {
            headers.putAll(metadata);
        }
    }

    @Override
    public void onClose(Status status, Metadata trailers) {
        this.trailers = trailers;
        this.status = status;
        closed.countDown();
    }
}
