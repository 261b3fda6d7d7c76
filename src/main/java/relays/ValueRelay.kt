/*
 * Observer that forwards each changed value, null included, straight to the LiveDataMerger through
 * setValue.
 */
package relays

import androidx.lifecycle.Observer
import livedata.LiveDataMerger

class ValueRelay(@JvmField val merger: LiveDataMerger, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = merger.setValue(value)
}
