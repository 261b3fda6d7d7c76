/*
 * Small camera pieces: a surface record whose constructor raises two process-wide counters, an
 * observer that hands each change to an executor, and plain holders for state, attach flags and a
 * value.
 */
package cameracore

import androidx.datastore.preferences.protobuf.m0_2
import androidx.lifecycle.Observer
import app.task2.TaskDispatcher
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class DeferrableSurface {
    companion object {
        /**
         * Both counters are shared by all instances, and each construction adds one to each.
         */
        @JvmField val activeCount = AtomicInteger()
        @JvmField val totalCount = AtomicInteger()
    }

    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField var useCount = 0
    @JvmField val terminationFuture = CompletableFuture<Void?>()

    init {
        activeCount.incrementAndGet()
        totalCount.incrementAndGet()
    }

    fun logCounts(active: Int, total: Int, message: String) {
        // The counts are appended to the message; e.g. total 5 and active 2 give
        // "closed[total_surfaces=5, used_surfaces=2]" followed by this object in parentheses.
        m0_2.h("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$active]($this)")
    }
}

class ObservedState(@JvmField val type: Int)

fun interface StateObserver {
    fun onStateChanged(state: ObservedState)
}

class PendingDelivery<T>(@JvmField val executor: Executor, @JvmField val observer: Target<T>) : Observer<Any?> {
    fun interface Target<T> {
        fun deliver(value: T?)
    }

    @JvmField val active = AtomicBoolean(true)

    /**
     * Each change is wrapped in a kind-9 TaskDispatcher together with this delivery and the value,
     * and it runs on the executor rather than on the notifying thread.
     */
    override fun onChanged(value: Any?) = executor.execute(TaskDispatcher(9, this, value))
}

class UseCaseAttachInfo(@JvmField var active: Boolean, @JvmField var attached: Boolean)

class ValueBox<T>(@JvmField val value: T)
