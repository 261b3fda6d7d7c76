package state

import broadcast.Broadcaster
import metadata.MetadataStore
import java.util.concurrent.atomic.AtomicMarkableReference

/** A session's state value; the mark says it changed since it was last written to [store] under [key]. */
class SessionState(@JvmField val store: MetadataStore, @JvmField val key: String, @JvmField val broadcaster: Broadcaster) {
    @JvmField
    val valueRef = AtomicMarkableReference<String?>(null, false)
}
