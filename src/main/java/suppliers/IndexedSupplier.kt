package suppliers

import bundle.BundleMetadata
import local.LocalStore
import java.util.function.Supplier

// Local store reads in a transaction: kind 27 asks for a newer stored bundle, 28 for a named query.
class IndexedSupplier(private val kind: Int, private val localStore: LocalStore, private val argument: Any?) : Supplier<Any?> {
    /**
     * Any kind other than 27 reads a named query, so the argument must then be a String or the
     * cast throws.
     */
    override fun get(): Any? = if (kind == 27) localStore.hasNewerBundle(argument as BundleMetadata) else localStore.getNamedQuery(argument as String)
}
