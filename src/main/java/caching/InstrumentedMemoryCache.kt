package caching

import cache.MemoryCache

/** Told of every lookup of an instrumented cache. */
interface MemoryCacheTracker {
    fun onCacheHit(key: Any)

    fun onCacheMiss(key: Any)
}

/** Wraps a memory cache and reports each lookup's hit or miss to the tracker. */
class InstrumentedMemoryCache(
    kind: Int, // accepted, not kept
    val delegate: MemoryCache,
    private val tracker: MemoryCacheTracker,
) : MemoryCache {
    override fun get(key: Any): Any? {
        val value = delegate.get(key)
        if (value == null) tracker.onCacheMiss(key) else tracker.onCacheHit(key)
        return value
    }

    override fun cache(key: Any, value: Any) = delegate.cache(key, value)
}
