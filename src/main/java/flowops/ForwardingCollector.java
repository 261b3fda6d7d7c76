package flowops;

import continuations.Continuation;

import flow.FlowCollector;

/** Passes each value on to the downstream collector; kind 1 forwards them unchanged. */
public final class ForwardingCollector implements FlowCollector {
    private final FlowCollector downstream;

    public ForwardingCollector(FlowCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
