/*
 * Wraps a memory cache and reports each lookup to a tracker, counting it as a hit when the
 * delegate returned non-null. Stores pass straight through to the delegate.
 */
package caching

import cache.MemoryCache

interface MemoryCacheTracker {
    fun onLookup(hit: Boolean)
}

class InstrumentedMemoryCache(kind: Int, private val delegate: MemoryCache, private val tracker: MemoryCacheTracker) : MemoryCache {
    override fun get(key: Any) = delegate.get(key).also { tracker.onLookup(it != null) }
    override fun cache(key: Any, value: Any) = delegate.cache(key, value)
}
