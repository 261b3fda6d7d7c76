/*
 * Memory cache bounded by both entry count and total bytes, with each value's size taken from a
 * ValueDescriptor. The access-ordered LinkedHashMap keeps the least recently used entry first, and
 * cache evicts from that end after each insert. Every public member synchronizes on the cache
 * instance.
 */
package counting

import cache.MemoryCache
import cache.ValueDescriptor
import java.util.function.Supplier

/**
 * maxCacheSize is a byte budget and maxCacheEntries an entry count.
 */
class MemoryCacheParams(@JvmField val maxCacheSize: Int, @JvmField val maxCacheEntries: Int)

// LRU cache evicting while its entry count or byte count is over the params, read on every insert.
class CountingLruCache(private val descriptor: ValueDescriptor, private val params: Supplier<MemoryCacheParams>) : MemoryCache {
    /**
     * The true argument orders iteration by access, so get moves an entry to the end.
     */
    private val entries = LinkedHashMap<Any, Any>(16, 0.75f, true)
    private var bytes = 0
    val count @Synchronized get() = entries.size

    @Synchronized
    override fun get(key: Any) = entries[key]

    @Synchronized
    override fun cache(key: Any, value: Any) {
        val p = params.get()
        val size = descriptor.getSizeInBytes(value)
        // A replaced value's size is subtracted first, keeping bytes equal to the sum over stored
        // values. The descriptor must report the same size for a value every time, or bytes
        // drifts.
        entries.remove(key)?.let { bytes -= descriptor.getSizeInBytes(it) }
        // A value larger than the whole byte budget is not stored, and because the old entry was
        // already removed, the key ends up absent.
        if (size > p.maxCacheSize) return
        entries[key] = value
        bytes += size
        val it = entries.values.iterator()
        // Eviction starts at the oldest entry, and the new entry sits last. With limits of 2
        // entries and 100 bytes holding A(40) and B(40), inserting C(30) gives 3 entries and 110
        // bytes. Evicting A leaves B and C at 70 bytes.
        while (entries.size > p.maxCacheEntries || bytes > p.maxCacheSize) {
            bytes -= descriptor.getSizeInBytes(it.next())
            it.remove()
        }
    }
}
