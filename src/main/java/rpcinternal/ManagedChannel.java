package rpcinternal;

import java.util.concurrent.Executor;

import connectivity.StateManager;
import rpc.Picker;

/** A channel's state: its connectivity, current balancer helper and picker, and pending calls. */
public final class ManagedChannel {
    public final StateManager stateManager = new StateManager();
    public final DelayedTransport pendingTransport = new DelayedTransport();
    public final ChannelLogger channelLogger = new ChannelLogger();
    public final Executor executor;
    public PickerHelper pickerHelper;
    public Picker picker;

    public ManagedChannel(Executor executor) {
        this.executor = executor;
    }
}
