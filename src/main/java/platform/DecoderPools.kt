/*
 * Builds a byte-array pool from the factory's memory trim registry, pool parameters derived from
 * the decoder's temp storage size and the processor count, and a fresh stats tracker.
 */
package platform

import decoders.PooledPlatformDecoder
import memory.*

object DecoderPools {
    fun createBufferPool(poolFactory: PoolFactory) = ByteArrayPool(
        poolFactory.config.memoryTrimmableRegistry,
        PoolParams(PooledPlatformDecoder.TEMP_STORAGE_SIZE, Runtime.getRuntime().availableProcessors()),
        PoolStatsTracker(),
    )
}
