package rpcinternal;

/** The helper a load balancer uses to update its channel; only the channel's current one counts. */
public final class PickerHelper {
    public final ManagedChannel channel;

    public PickerHelper(ManagedChannel channel) {
        this.channel = channel;
    }
}
