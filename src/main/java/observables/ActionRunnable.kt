package observables

import state.SessionState

class ActionRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Only kind 24 does anything; any other kind returns without effect.
            24 -> {
                val state = target as SessionState
                val ref = state.valueRef
                var value: String? = null
                var changed = false
                synchronized(ref) {
                    // The mark is read and cleared under the lock, so each marked value is written
                    // once. The store call stays outside the lock.
                    if (ref.isMarked) {
                        value = ref.reference
                        ref.set(value, false)
                        changed = true
                    }
                }
                if (changed) state.store.writeState(state.key, value)
            }
        }
    }
}
