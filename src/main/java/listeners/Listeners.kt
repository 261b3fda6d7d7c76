/*
 * Declares two marker interfaces with no members, and a group that holds a lock object, a set of
 * listeners and untyped slots for a completer and a future.
 */
package listeners

interface ViewCallback

interface StateListener

class ListenerGroup {
    @JvmField val lock = Any()
    @JvmField val listeners = HashSet<Any?>()
    @JvmField var completer: Any? = null
    @JvmField var future: Any? = null
}
