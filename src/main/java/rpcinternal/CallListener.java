package rpcinternal;

import rpc.CallEvent;
import rpc.Metadata;
import rpc.Status;

/** Receives what happens on one call: its events and finally its close. */
public interface CallListener {
    void deliver(CallEvent event, Metadata metadata);

    void onClose(Status status, Metadata trailers);
}
