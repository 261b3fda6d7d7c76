/*
 * Groups a metadata store, key and broadcaster with an AtomicMarkableReference whose string starts
 * null and whose mark starts false.
 */
package state

import broadcast.Broadcaster
import metadata.MetadataStore
import java.util.concurrent.atomic.AtomicMarkableReference

class SessionState(@JvmField val store: MetadataStore, @JvmField val key: String, @JvmField val broadcaster: Broadcaster) {
    @JvmField
    val valueRef = AtomicMarkableReference<String?>(null, false)
}
