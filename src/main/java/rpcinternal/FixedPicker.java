package rpcinternal;

// Picker of a balancer with one ready transport: every call gets it.
public final class FixedPicker implements rpc.Picker {
    public final Object transport;

    public FixedPicker(Object transport) {
        this.transport = transport;
    }

    @Override
    public Object pick(Object callArgs) {
        // callArgs is ignored. A null transport would leave every call pending.
        return transport;
    }

    @Override
    public String toString() {
        return "FixedPicker(" + transport + ")";
    }
}
