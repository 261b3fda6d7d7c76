/*
 * Keeps a fixed back-reference to its ManagedChannel.
 */
package rpcinternal;

public final class PickerHelper {
    public final ManagedChannel channel;

    public PickerHelper(ManagedChannel channel) {
        this.channel = channel;
    }
}
