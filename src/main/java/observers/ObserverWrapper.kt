/*
 * Observer that forwards every change to its delegate; the kind argument is not stored.
 */
package observers

import androidx.lifecycle.Observer

class ObserverWrapper(@JvmField val delegate: Observer<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = delegate.onChanged(value)
}
