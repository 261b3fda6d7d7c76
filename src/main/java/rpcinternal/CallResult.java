/*
 * Lets a waiting thread collect a call's outcome. deliver appends under the instance lock, and
 * onClose publishes the final values.
 */
package rpcinternal;

import java.util.*;
import java.util.concurrent.CountDownLatch;
import rpc.*;

// Listener of a blocking call: collects events and headers; closed opens at the end.
public final class CallResult implements CallListener {
    public final List<CallEvent> events = new ArrayList<>();
    public final Metadata headers = new Metadata();
    public final CountDownLatch closed = new CountDownLatch(1);
    public volatile Status status;
    public volatile Metadata trailers;

    @Override
    public synchronized void deliver(CallEvent event, Metadata metadata) {
        events.add(event);
        // Later metadata overwrites earlier values for the same key.
        headers.putAll(metadata);
    }

    @Override
    public void onClose(Status status, Metadata trailers) {
        // Both fields are written before countDown, so a thread returning from closed.await sees
        // them.
        this.trailers = trailers;
        this.status = status;
        closed.countDown();
    }
}
