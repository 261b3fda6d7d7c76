/*
 * Groups the parts a channel shares: a state manager, a holder of calls awaiting a transport, a
 * log and the executor passed in. pickerHelper and picker stay null until assigned.
 */
package rpcinternal;

import java.util.concurrent.Executor;

public final class ManagedChannel {
    public final connectivity.StateManager stateManager = new connectivity.StateManager();
    public final DelayedTransport pendingTransport = new DelayedTransport();
    public final ChannelLogger channelLogger = new ChannelLogger();
    public final Executor executor;
    public PickerHelper pickerHelper;
    public rpc.Picker picker;

    public ManagedChannel(Executor executor) {
        this.executor = executor;
    }
}
