/*
 * Runnable that hands second to first; first must be a StateObserver or run throws
 * ClassCastException.
 */
package plugintasks

import observable.StateObserver

class PairTask(@Suppress("UNUSED_PARAMETER") kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() = (first as StateObserver).onNewData(second)
}
