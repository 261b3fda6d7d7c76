package counting

import cache.MemoryCache
import cache.ValueDescriptor
import java.util.function.Supplier

/** Limits of a counting cache: total bytes and number of entries. */
class MemoryCacheParams(@JvmField val maxCacheSize: Int, @JvmField val maxCacheEntries: Int)

/**
 * LRU cache that counts its entries and their bytes, and evicts the least recently used entries
 * while either count is over the limits. The limits are read from the supplier on every insert.
 */
class CountingLruCache(
    private val descriptor: ValueDescriptor,
    private val paramsSupplier: Supplier<MemoryCacheParams>,
) : MemoryCache {
    private val entries = LinkedHashMap<Any, Any>(16, 0.75f, true)
    var sizeInBytes = 0
        private set

    val count: Int
        @Synchronized get() = entries.size

    @Synchronized
    override fun get(key: Any): Any? = entries[key]

    @Synchronized
    override fun cache(key: Any, value: Any) {
        val params = paramsSupplier.get()
        val size = descriptor.getSizeInBytes(value)
        // A value bigger than the whole cache is not kept.
        if (size > params.maxCacheSize) return
        entries.put(key, value)?.let { sizeInBytes -= descriptor.getSizeInBytes(it) }
        sizeInBytes += size
        val it = entries.entries.iterator()
        while ((entries.size > params.maxCacheEntries || sizeInBytes > params.maxCacheSize) && it.hasNext()) {
            sizeInBytes -= descriptor.getSizeInBytes(it.next().value)
            it.remove()
        }
    }
}
