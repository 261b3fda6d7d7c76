/*
 * A flow is collected into a collector whose emit receives values; both calls take an optional
 * continuation and return an untyped result.
 */
package flow

import continuations.Continuation

interface Flow {
    fun collect(collector: FlowCollector, continuation: Continuation?): Any?
}

fun interface FlowCollector {
    fun emit(value: Any?, continuation: Continuation?): Any?
}
