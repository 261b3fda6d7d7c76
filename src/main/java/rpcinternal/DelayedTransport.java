package rpcinternal;

import java.util.*;

// Calls waiting for a transport; each new picker is asked for each of them.
public final class DelayedTransport {
    public final List<Object> pendingCalls = new ArrayList<>(), assigned = new ArrayList<>();
    public rpc.Picker picker;

    public synchronized void updatePicker(rpc.Picker picker) {
        this.picker = picker;
        // Calls picked as null stay pending for the next picker. The others move to assigned in
        // list order.
        for (Iterator<Object> it = pendingCalls.iterator(); it.hasNext(); ) {
            Object transport = picker.pick(it.next());
            if (transport != null) {
                assigned.add(transport);
                it.remove();
            }
        }
    }
}
