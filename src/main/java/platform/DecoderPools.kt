package platform

import decoders.PooledPlatformDecoder
import memory.ByteArrayPool
import memory.PoolFactory
import memory.PoolParams
import memory.PoolStatsTracker

object DecoderPools {
    /** A pool of decode temp storage buffers, one per processor, trimmed with the factory's pools. */
    fun createBufferPool(poolFactory: PoolFactory) = ByteArrayPool(
        poolFactory.config.memoryTrimmableRegistry,
        PoolParams(PooledPlatformDecoder.TEMP_STORAGE_SIZE, Runtime.getRuntime().availableProcessors()),
        PoolStatsTracker(),
    )
}
