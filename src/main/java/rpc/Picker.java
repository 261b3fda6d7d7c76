/*
 * Chooses an object for a call from its arguments; DelayedTransport treats a null result as no
 * choice yet.
 */
package rpc;

public interface Picker {
    Object pick(Object callArgs);
}
