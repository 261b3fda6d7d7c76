/*
 * Counts bitmap memory cache lookups in an ImageCacheStatsTracker, adding one hit or one miss per
 * lookup.
 */
package adapters

import caching.MemoryCacheTracker
import trackers.ImageCacheStatsTracker

class TrackerAdapter(private val stats: ImageCacheStatsTracker) : MemoryCacheTracker {
    override fun onLookup(hit: Boolean) {
        if (hit) stats.bitmapHits++ else stats.bitmapMisses++
    }
}
