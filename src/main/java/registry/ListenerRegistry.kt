/*
 * Holds listeners in a set that keeps insertion order and drops duplicates.
 */
package registry

class ListenerRegistry {
    @JvmField val listeners = LinkedHashSet<Any?>()
}
