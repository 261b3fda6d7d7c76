/*
 * Keeps a map from each source to its wrapper; on becoming active it calls f on every source with
 * that source's wrapper.
 */
package livedata

import androidx.lifecycle.C_2
import androidx.lifecycle.D_2

class LiveDataMerger : D_2<Any?>() {
    @JvmField val sources = HashMap<D_2<Any?>, C_2>()

    override fun onActive() {
        for ((source, wrapper) in sources) source.f(wrapper)
    }
}
