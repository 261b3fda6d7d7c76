/*
 * Counts image cache hits and misses; the encoded-cache tracker adds each lookup it is told about
 * to the shared counters.
 */
package trackers

import caching.MemoryCacheTracker

class ImageCacheStatsTracker {
    @JvmField var bitmapHits = 0
    @JvmField var bitmapMisses = 0
    @JvmField var encodedHits = 0
    @JvmField var encodedMisses = 0
}

class EncodedCacheTracker(private val stats: ImageCacheStatsTracker) : MemoryCacheTracker {
    override fun onLookup(hit: Boolean) {
        if (hit) stats.encodedHits++ else stats.encodedMisses++
    }
}
