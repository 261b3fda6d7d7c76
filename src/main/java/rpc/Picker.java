package rpc;

/** Chooses the transport (subchannel) for a new call from the call's arguments. */
public interface Picker {
    Object pick(Object callArgs);
}
