package rpcinternal;

import rpc.Picker;

/** The picker of a balancer with one ready transport: every call gets that transport. */
public final class FixedPicker implements Picker {
    public final Object transport;

    public FixedPicker(Object transport) {
        this.transport = transport;
    }

    @Override
    public Object pick(Object callArgs) {
        return transport;
    }

    @Override
    public String toString() {
        return "FixedPicker(" + transport + ")";
    }
}
