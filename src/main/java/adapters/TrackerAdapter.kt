package adapters

import caching.MemoryCacheTracker
import trackers.ImageCacheStatsTracker

/** Reports the bitmap memory cache's lookups to the stats tracker. */
class TrackerAdapter(private val stats: ImageCacheStatsTracker) : MemoryCacheTracker {
    override fun onCacheHit(key: Any) {
        stats.bitmapHits++
    }

    override fun onCacheMiss(key: Any) {
        stats.bitmapMisses++
    }
}
