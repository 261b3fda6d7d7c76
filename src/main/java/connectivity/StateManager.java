package connectivity;

import java.util.ArrayList;

import rpc.ConnectivityState;
import rpcinternal.StateListener;

/** A channel's connectivity state; listeners waiting on it run once at the next change. */
public final class StateManager {
    public ArrayList<StateListener> listeners = new ArrayList<>();
    public volatile ConnectivityState state = ConnectivityState.IDLE;

    public void gotoState(ConnectivityState newState) {
        preconditions.Checks.checkNotNull(newState, "newState");
        if (state == newState) {
            return;
        }
        if (state == ConnectivityState.SHUTDOWN) {
            throw new IllegalStateException("Cannot transition out of SHUTDOWN to " + newState);
        }
        state = newState;
        ArrayList<StateListener> waiting = listeners;
        listeners = new ArrayList<>();
        for (StateListener listener : waiting) {
            listener.runInExecutor();
        }
    }
}
