package rpcinternal;

import java.util.ArrayList;
import java.util.List;

import rpc.Picker;

/**
 * Holds calls made before a picker exists. Each new picker is asked again for every waiting call;
 * a call it assigns a transport to leaves the queue.
 */
public final class DelayedTransport {
    public final List<Object> pendingCalls = new ArrayList<>();
    public final List<Object> assigned = new ArrayList<>();
    public Picker picker;

    public synchronized void updatePicker(Picker picker) {
        this.picker = picker;
        for (int i = 0; i < pendingCalls.size(); ) {
            Object transport = picker.pick(pendingCalls.get(i));
            if (transport != null) {
                assigned.add(transport);
                pendingCalls.remove(i);
            } else {
                i++;
            }
        }
    }
}
