package state

/** A key of saved state. */
data class StateKey(@JvmField val name: String)

/** Saved state values by key. */
class StateHolder(private val values: Map<StateKey, Any?>) {
    fun get(key: StateKey): Any? = values[key]
}
