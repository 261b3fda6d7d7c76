/*
 * Plain holders that together describe an image pipeline. ImagePipelineConfig carries defaults
 * that can be overridden, and ProducerSequenceFactory and ImagePipeline hold the parts assembled
 * from it. Every config field is a mutable @JvmField, so Java callers can replace a default before
 * the pipeline is built.
 */
package app.pipeline.factory

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import cache.MemoryCache
import cachekeys.CacheKey
import com.facebook.imagepipeline.producers.P_2
import com.facebook.imagepipeline.producers.y_2
import counting.MemoryCacheParams
import decodeoptions.PlatformDecoderOptions
import memory.*
import producers.ProducerFactory
import stores.DiskCachesStoreSupplier
import suppliers.FlagSupplier
import trackers.ImageCacheStatsTracker
import transcoding.ImageTranscoderFactory
import trimming.MemoryTrimmableRegistry
import java.io.File
import java.util.concurrent.Executors
import java.util.function.Function
import java.util.function.Supplier

class ExecutorSupplier {
    /**
     * Each ExecutorSupplier starts its own single-thread executor when it is constructed.
     */
    val lightweightExecutor = Executors.newSingleThreadExecutor()
}

class PipelineExperiments {
    @JvmField var suppressBitmapPrefetchingSupplier: FlagSupplier? = null
    /**
     * Decoding defaults to ARGB_8888 bitmaps.
     */
    @JvmField var platformDecoderOptions = PlatformDecoderOptions(Bitmap.Config.ARGB_8888)
}

class ImagePipelineConfig(@JvmField val context: Context) {
    @JvmField var executorSupplier = ExecutorSupplier()
    /**
     * Computed on each get: a quarter of the maximum heap, capped at Int.MAX_VALUE; a 512 MiB heap
     * gives 134,217,728.
     */
    @JvmField var bitmapMemoryCacheParamsSupplier = Supplier { MemoryCacheParams((Runtime.getRuntime().maxMemory() / 4).coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), 256) }
    /**
     * 4 shl 20 is 4,194,304.
     */
    @JvmField var encodedMemoryCacheParamsSupplier = Supplier { MemoryCacheParams(4 shl 20, 64) }
    @JvmField var imageCacheStatsTracker = ImageCacheStatsTracker()
    @JvmField var experiments = PipelineExperiments()
    @JvmField var poolFactory = PoolFactory(PoolConfig(PoolParams(16384, 8), PoolStatsTracker(), MemoryTrimmableRegistry()))
    @JvmField var progressiveJpegConfig = false
    @JvmField var downsampleMode = 0
    @JvmField var resizeAndRotateEnabledForNetwork = true
    /**
     * Keys come from the URI's string form, so URIs with the same text share one cache key.
     */
    @JvmField var cacheKeyFactory = Function<Uri, CacheKey> { CacheKey(it.toString()) }
    @JvmField var networkFetcher = y_2(30000)
    @JvmField var diskCacheEnabled = true
    @JvmField var customProducerSequenceFactories = emptySet<Any>()
    @JvmField var requestListeners = emptySet<Any>()
    @JvmField var requestListener2s = emptySet<Any>()
    /**
     * Prefetching stays on unless this supplier is replaced.
     */
    @JvmField var isPrefetchEnabledSupplier = FlagSupplier { true }
    @JvmField var closeableReferenceLeakTracker: Any? = null
    @JvmField var diskCachesStoreSupplier: DiskCachesStoreSupplier? = DiskCachesStoreSupplier()
}

class ProducerSequenceFactory(
    val contentResolver: ContentResolver,
    val producerFactory: ProducerFactory,
    val networkFetcher: y_2,
    val resizeAndRotateEnabledForNetwork: Boolean,
    val threadHandoffProducerQueue: P_2?,
    val downsampleMode: Int,
    val diskCacheEnabled: Boolean,
    val imageTranscoderFactory: ImageTranscoderFactory,
    val customProducerSequenceFactories: Set<Any>,
)

/**
 * Holds the assembled pipeline; its caches and suppliers are taken as given and are not checked.
 */
class ImagePipeline(
    val producerSequenceFactory: ProducerSequenceFactory,
    val requestListeners: Set<Any>,
    val requestListener2s: Set<Any>,
    val isPrefetchEnabledSupplier: FlagSupplier,
    val bitmapMemoryCache: MemoryCache,
    val encodedMemoryCache: MemoryCache,
    val diskCachesStore: DiskCachesStoreSupplier?,
    val cacheKeyFactory: Function<Uri, CacheKey>,
    val threadHandoffProducerQueue: P_2?,
    val suppressBitmapPrefetchingSupplier: FlagSupplier?,
    val config: ImagePipelineConfig,
)
