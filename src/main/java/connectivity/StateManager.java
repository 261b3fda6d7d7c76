/*
 * Holds a connectivity state and a list of one-shot listeners. gotoState stores the new state,
 * swaps in an empty listener list, then hands each waiting listener's callback to that listener's
 * own executor. SHUTDOWN cannot be left once reached.
 */
package connectivity;

import java.util.ArrayList;
import rpc.ConnectivityState;
import rpcinternal.StateListener;

public final class StateManager {
    public ArrayList<StateListener> listeners = new ArrayList<>();
    public volatile ConnectivityState state = ConnectivityState.IDLE;

    // Waiting listeners run once, at the next change.
    public void gotoState(ConnectivityState newState) {
        // Setting the current state again returns here, so waiting listeners stay queued. This
        // includes SHUTDOWN to SHUTDOWN, which returns instead of throwing.
        if (state == newState) return;
        if (state == ConnectivityState.SHUTDOWN) throw new IllegalStateException("Cannot transition out of SHUTDOWN");
        state = newState;
        // The list is replaced before dispatch, so a listener registered from inside a callback
        // waits for the following change instead of firing now.
        ArrayList<StateListener> waiting = listeners;
        listeners = new ArrayList<>();
        for (StateListener l : waiting) l.executor.execute(l.callback);
    }
}
