package flow;

import continuations.Continuation;

/** Emits its values to the collector; returns COROUTINE_SUSPENDED when it finishes later. */
public interface Flow {
    Object collect(FlowCollector collector, Continuation continuation);
}
