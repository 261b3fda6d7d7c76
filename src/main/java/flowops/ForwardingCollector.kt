/*
 * Passes each emitted value and its continuation straight to the downstream collector and returns
 * its result; kind is accepted and ignored.
 */
package flowops

import continuations.Continuation
import flow.FlowCollector

class ForwardingCollector(private val downstream: FlowCollector, @Suppress("UNUSED_PARAMETER") kind: Int) : FlowCollector {
    override fun emit(value: Any?, continuation: Continuation?) = downstream.emit(value, continuation)
}
