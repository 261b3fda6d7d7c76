package observables

import state.SessionState

/** Runs one action on [target], selected by [kind]. */
class ActionRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            24 -> {
                // Writes the session's state value if it changed since the last write.
                val state = target as SessionState
                val ref = state.valueRef
                var value: String? = null
                var changed = false
                synchronized(ref) {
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
