package trackers

import caching.MemoryCacheTracker

/** Counts the hits and misses of the bitmap and encoded memory caches. */
class ImageCacheStatsTracker {
    @JvmField var bitmapHits = 0
    @JvmField var bitmapMisses = 0
    @JvmField var encodedHits = 0
    @JvmField var encodedMisses = 0
}

/** Reports the encoded memory cache's lookups to the stats tracker. */
class EncodedCacheTracker(private val stats: ImageCacheStatsTracker) : MemoryCacheTracker {
    override fun onCacheHit(key: Any) {
        stats.encodedHits++
    }

    override fun onCacheMiss(key: Any) {
        stats.encodedMisses++
    }
}
