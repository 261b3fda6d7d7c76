/*
 * StateKey equality follows its name; get returns the mapped value, or null when the key is
 * absent.
 */
package state

data class StateKey(@JvmField val name: String)

class StateHolder(private val values: Map<StateKey, Any?>) {
    fun get(key: StateKey): Any? = values[key]
}
