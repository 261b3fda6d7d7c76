package plugintasks

import observable.StateObserver

/** Kind 11 gives the observer (first) the state (second). */
class PairTask(@Suppress("UNUSED_PARAMETER") kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() = (first as StateObserver).onNewData(second)
}
