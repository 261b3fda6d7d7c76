/*
 * Callback contract for a call: deliver gets events with metadata, and onClose gets the final
 * status and trailers.
 */
package rpcinternal;

import rpc.*;

public interface CallListener {
    void deliver(CallEvent event, Metadata metadata);

    void onClose(Status status, Metadata trailers);
}
