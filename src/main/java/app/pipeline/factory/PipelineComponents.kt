/*
 * Builds the image-pipeline object graph lazily from an ImagePipelineConfig and caches it. Each
 * getter creates its component on first call, stores it in a field and returns that same instance
 * afterwards. `getImagePipeline` drives the chain from decoders to producer factory, producer
 * sequence factory and finally the pipeline, pulling in the memory caches, platform decoder,
 * bitmap factory and animated factory through the other getters. The config constructor seeds four
 * fixed fields, and every lazy field starts null.
 */
package app.pipeline.factory

import adapters.TrackerAdapter

import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import bitmaps.PlatformBitmapFactory
import bitmaps.PooledBitmapFactory

import cache.BitmapValueDescriptor
import cache.MemoryCache

import caching.InstrumentedMemoryCache

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.nativecode.c_2
import com.facebook.imagepipeline.producers.P_2
import com.giphy.sdk.ui.views.GPHMediaView
import com.giphy.sdk.ui.views.GPHVideoPlayerView

import counting.CountingLruCache

import decoders.PlatformDecoder
import decoders.PooledPlatformDecoder

import descriptors.EncodedValueDescriptor

import gifdecoding.GifDecoder

import imagedecoding.DefaultImageDecoder

import memory.ByteArrayPool

import platform.DecoderPools

import producers.ProducerFactory

import references.CloseableReferenceFactory

import serial.SerialExecutorService

import stores.DiskCachesStoreSupplier

import tracing.Systrace

import trackers.EncodedCacheTracker

import transcoding.ImageTranscoderFactory

import webpdecoding.WebpDecoder

class PipelineComponents {
    /**
     * These four are `val`s without initializers, so each constructor must assign all of them.
     * Their type is `Any?` so both constructors can fill them, and the getters cast them back.
     */
    @JvmField val threadHandoffProducerQueue: Any?
    @JvmField val config: Any?
    @JvmField val closeableReferenceFactory: Any?
    @JvmField val diskCachesStoreSupplier: Any?
    @JvmField var bitmapCountingMemoryCache: Any?  = null
    @JvmField var encodedCountingMemoryCache: Any? = null
    @JvmField var bitmapMemoryCache: Any?          = null
    @JvmField var encodedMemoryCache: Any?         = null
    @JvmField var imageDecoder: Any?               = null
    @JvmField var imageTranscoderFactory: Any?     = null
    @JvmField var producerFactory: Any?            = null
    @JvmField var producerSequenceFactory: Any?    = null
    @JvmField var platformBitmapFactory: Any?      = null
    @JvmField var platformDecoder: Any?            = null
    @JvmField var animatedFactory: Any?            = null
    /**
     * The built pipeline is the only component kept under its real type.
     */
    @JvmField var imagePipeline: ImagePipeline?    = null

    companion object {
        @JvmField
        var instance: PipelineComponents? = null
    }

    // View binding constructor: the same fields hold the layout's views
    constructor(
        root: ConstraintLayout,
        titleText: TextView,
        headerLayout: ConstraintLayout,
        bodyLayout: ConstraintLayout,
        firstRow: LinearLayout,
        firstRowText: TextView,
        secondRow: LinearLayout,
        secondRowText: TextView,
        thirdRow: LinearLayout,
        thirdRowText: TextView,
        mediaView: GPHMediaView,
        mediaContainer: ConstraintLayout,
        previewMediaView: GPHMediaView,
        iconView: ImageView,
        videoPlayerView: GPHVideoPlayerView
    ) {
        // Every one of the four `val`s must be assigned here before the constructor ends.
        threadHandoffProducerQueue = root
        config = titleText
        closeableReferenceFactory = headerLayout
        diskCachesStoreSupplier = bodyLayout
        bitmapCountingMemoryCache = firstRow
        encodedCountingMemoryCache = firstRowText
        bitmapMemoryCache = secondRow
        encodedMemoryCache = secondRowText
        imageDecoder = thirdRow
        imageTranscoderFactory = thirdRowText
        producerFactory = mediaView
        producerSequenceFactory = mediaContainer
        platformBitmapFactory = previewMediaView
        platformDecoder = iconView
        animatedFactory = videoPlayerView
    }

    /**
     * Returns null when no animated factory can be built. Because `animatedFactory` is then left
     * null, later calls try again.
     */
    fun getAnimatedFactory(): AnimatedFactoryV2Impl? {
        if (animatedFactory == null) {
            // These dependencies are created through their getters before the reflective check, so
            // they exist even when the reflective step is skipped.
            val bitmapFactory = getPlatformBitmapFactory()
            val pipelineConfig = config as ImagePipelineConfig
            val executorSupplier = pipelineConfig.executorSupplier
            val memoryCache = getBitmapCountingMemoryCache()
            // The animated factory is created reflectively; any failure leaves it unset
            if (!c_2.b) {
                try {
                    // In Kotlin, `Boolean::class.java` and `Int::class.java` are the primitive
                    // `boolean` and `int` classes. The looked-up public constructor must therefore
                    // take primitives in exactly this order, or NoSuchMethodException is thrown
                    // and swallowed below.
                    val constructor = AnimatedFactoryV2Impl::class.java.getConstructor(
                        PlatformBitmapFactory::class.java,
                        ExecutorSupplier::class.java,
                        MemoryCache::class.java,
                        Boolean::class.java,
                        Boolean::class.java,
                        Int::class.java,
                        Int::class.java,
                        SerialExecutorService::class.java
                    )
                    // `newInstance` receives boxed values and unboxes them to the primitive
                    // parameters matched above.
                    c_2.c = constructor.newInstance(
                        bitmapFactory,
                        executorSupplier,
                        memoryCache,
                        false,
                        false,
                        30,
                        1000,
                        null
                    )
                } catch (_: Throwable) { }
                // The flag is set only after a successful build, so a failed attempt can be
                // retried on the next call.
                if (c_2.c != null) {
                    c_2.b = true
                }
            }
            animatedFactory = c_2.c
        }
        return animatedFactory as AnimatedFactoryV2Impl?
    }

    fun getBitmapCountingMemoryCache(): MemoryCache {
        if (bitmapCountingMemoryCache == null) {
            val pipelineConfig = config as ImagePipelineConfig
            // The cache is built with the bitmap value descriptor and the config's bitmap cache
            // params supplier. The same instance is handed to the animated factory and wrapped by
            // `getBitmapMemoryCache`.
            bitmapCountingMemoryCache = CountingLruCache(
                BitmapValueDescriptor(),
                pipelineConfig.bitmapMemoryCacheParamsSupplier
            )
        }
        // The declared return type is MemoryCache, but the cast checks for CountingLruCache.
        return bitmapCountingMemoryCache as CountingLruCache
    }

    fun getBitmapMemoryCache(): InstrumentedMemoryCache {
        if (bitmapMemoryCache == null) {
            val countingCache = getBitmapCountingMemoryCache()
            val statsTracker = (config as ImagePipelineConfig).imageCacheStatsTracker
            // The wrapper takes the shared counting cache plus the config's stats tracker adapted
            // by TrackerAdapter.
            bitmapMemoryCache = InstrumentedMemoryCache(10, countingCache, TrackerAdapter(statsTracker))
        }
        return bitmapMemoryCache as InstrumentedMemoryCache
    }

    fun getEncodedMemoryCache(): InstrumentedMemoryCache {
        // The encoded counting cache has no getter of its own and is created here only when this
        // wrapper is first built.
        if (encodedMemoryCache == null) {
            val pipelineConfig = config as ImagePipelineConfig
            if (encodedCountingMemoryCache == null) {
                encodedCountingMemoryCache = CountingLruCache(
                    EncodedValueDescriptor(),
                    pipelineConfig.encodedMemoryCacheParamsSupplier
                )
            }
            val countingCache = encodedCountingMemoryCache as CountingLruCache
            val statsTracker = pipelineConfig.imageCacheStatsTracker
            // The encoded wrapper uses EncodedCacheTracker instead of TrackerAdapter around the
            // same stats tracker.
            encodedMemoryCache = InstrumentedMemoryCache(10, countingCache, EncodedCacheTracker(statsTracker))
        }
        return encodedMemoryCache as InstrumentedMemoryCache
    }

    /**
     * If `producerSequenceFactory` is already set, this method skips building the byte array pool,
     * decoders, producer factory and transcoder factory, and goes straight to the pipeline.
     */
    fun getImagePipeline(): ImagePipeline {
        if (imagePipeline == null) {
            val pipelineConfig = config as ImagePipelineConfig
            val sequenceFactory = producerSequenceFactory as ProducerSequenceFactory?
            val experiments = pipelineConfig.experiments
            val handoffQueue = threadHandoffProducerQueue as P_2?
            val diskCachesStore = diskCachesStoreSupplier as DiskCachesStoreSupplier?
            if (sequenceFactory == null) {
                val context = pipelineConfig.context
                val contentResolver = context.applicationContext.contentResolver
                if (producerFactory == null) {
                    val poolFactory = pipelineConfig.poolFactory
                    // The byte array pool is stored on the config's pool factory, not on this
                    // object, so anything else that shares that pool factory sees the same pool.
                    if (poolFactory.byteArrayPool == null) {
                        val poolConfig = poolFactory.config
                        poolFactory.byteArrayPool = ByteArrayPool(poolConfig.memoryTrimmableRegistry, poolConfig.byteArrayPoolParams, poolConfig.byteArrayPoolStatsTracker)
                    }
                    val byteArrayPool = poolFactory.byteArrayPool as ByteArrayPool
                    if (imageDecoder == null) {
                        val animatedImpl = getAnimatedFactory()
                        val gifDecoder: GifDecoder?
                        val webpDecoder: WebpDecoder?
                        if (animatedImpl != null) {
                            gifDecoder = GifDecoder(animatedImpl, 20)
                            webpDecoder = WebpDecoder(animatedImpl, 26)
                        } else {
                            gifDecoder = null
                            webpDecoder = null
                        }
                        val decoder = getPlatformDecoder()
                        imageDecoder = DefaultImageDecoder(gifDecoder, webpDecoder, decoder)
                    }
                    val decoder = imageDecoder as DefaultImageDecoder
                    val pooledByteBufferFactory = poolFactory.getPooledByteBufferFactory(0)
                    val pooledByteStreams = poolFactory.getPooledByteStreams()
                    // Because the getters return cached fields, these are the same cache instances
                    // passed to ImagePipeline further down.
                    val bitmapCache = getBitmapMemoryCache()
                    val encodedCache = getEncodedMemoryCache()
                    val bitmapFactory = getPlatformBitmapFactory()
                    // The producer factory gets the reference factory created by the config
                    // constructor. This means the config constructor must have run, or the cast
                    // fails.
                    producerFactory = ProducerFactory(
                        context,
                        byteArrayPool,
                        decoder,
                        pipelineConfig.progressiveJpegConfig,
                        pipelineConfig.downsampleMode,
                        pipelineConfig.resizeAndRotateEnabledForNetwork,
                        pipelineConfig.executorSupplier,
                        pooledByteBufferFactory,
                        pooledByteStreams,
                        bitmapCache,
                        encodedCache,
                        diskCachesStore,
                        pipelineConfig.cacheKeyFactory,
                        bitmapFactory,
                        closeableReferenceFactory as CloseableReferenceFactory
                    )
                }
                val factory = producerFactory as ProducerFactory
                // The transcoder factory is created with no arguments and only when absent, so one
                // that is already set is kept.
                if (imageTranscoderFactory == null) {
                    imageTranscoderFactory = ImageTranscoderFactory()
                }
                val transcoderFactory = imageTranscoderFactory as ImageTranscoderFactory
                producerSequenceFactory = ProducerSequenceFactory(
                    contentResolver,
                    factory,
                    pipelineConfig.networkFetcher,
                    pipelineConfig.resizeAndRotateEnabledForNetwork,
                    handoffQueue,
                    pipelineConfig.downsampleMode,
                    pipelineConfig.diskCacheEnabled,
                    transcoderFactory,
                    pipelineConfig.customProducerSequenceFactories
                )
            }
            // This holds either the factory that was already set or the one just built above.
            val currentSequenceFactory = producerSequenceFactory as ProducerSequenceFactory
            val bitmapCache = getBitmapMemoryCache()
            val encodedCache = getEncodedMemoryCache()
            val suppressPrefetchingSupplier = experiments.suppressBitmapPrefetchingSupplier
            // The pipeline shares the handoff queue, disk caches store and cache key factory with
            // the producer side. The whole config is also passed as the last argument.
            imagePipeline = ImagePipeline(
                currentSequenceFactory,
                pipelineConfig.requestListeners,
                pipelineConfig.requestListener2s,
                pipelineConfig.isPrefetchEnabledSupplier,
                bitmapCache,
                encodedCache,
                diskCachesStore,
                pipelineConfig.cacheKeyFactory,
                handoffQueue,
                suppressPrefetchingSupplier,
                pipelineConfig
            )
        }
        return imagePipeline as ImagePipeline
    }

    fun getPlatformBitmapFactory(): PlatformBitmapFactory {
        if (platformBitmapFactory == null) {
            val poolFactory = (config as ImagePipelineConfig).poolFactory
            // The result is discarded. The call only makes sure `platformDecoder` exists before
            // the bitmap factory is built.
            getPlatformDecoder()
            val referenceFactory = closeableReferenceFactory as CloseableReferenceFactory
            // The bitmap factory draws from the pool factory's bitmap pool and wraps results
            // through the shared reference factory.
            platformBitmapFactory = PooledBitmapFactory(poolFactory.getBitmapPool(), referenceFactory)
        }
        return platformBitmapFactory as PooledBitmapFactory
    }

    fun getPlatformDecoder(): PlatformDecoder {
        if (platformDecoder == null) {
            val pipelineConfig = config as ImagePipelineConfig
            val poolFactory = pipelineConfig.poolFactory
            val decoderOptions = pipelineConfig.experiments.platformDecoderOptions
            val decoder: PooledPlatformDecoder
            // The two branches differ only in the last argument: 1 on API level 26 (O) and above,
            // 0 below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decoder = PooledPlatformDecoder(
                    poolFactory.getBitmapPool(),
                    DecoderPools.createBufferPool(poolFactory),
                    decoderOptions,
                    1
                )
            } else {
                decoder = PooledPlatformDecoder(
                    poolFactory.getBitmapPool(),
                    DecoderPools.createBufferPool(poolFactory),
                    decoderOptions,
                    0
                )
            }
            platformDecoder = decoder
        }
        return platformDecoder as PooledPlatformDecoder
    }

    /**
     * Only these four fields are set here. Every other component stays null until its getter first
     * runs.
     */
    constructor(pipelineConfig: ImagePipelineConfig) {
        Systrace.isTracing()
        config = pipelineConfig
        // The handoff queue is built over the lightweight executor from the config's executor
        // supplier.
        threadHandoffProducerQueue = P_2(pipelineConfig.executorSupplier.lightweightExecutor)
        // The reference factory is created with the config's leak tracker and reused by the bitmap
        // factory and the producer factory.
        closeableReferenceFactory = CloseableReferenceFactory(pipelineConfig.closeableReferenceLeakTracker)
        Systrace.isTracing()
        // The disk caches store supplier is taken from the config as is. It may be null, which the
        // nullable cast in `getImagePipeline` allows for.
        diskCachesStoreSupplier = pipelineConfig.diskCachesStoreSupplier
    }
}
