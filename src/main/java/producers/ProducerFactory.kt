/*
 * Bundles what image producers are built from: the context, pooled memory, byte buffers and
 * streams, the decoder and executors, bitmap and encoded memory caches, an optional disk cache
 * store, a function from URI to cache key, and bitmap and reference factories. It also holds flags
 * for progressive rendering, downsampling, and resizing and rotating network images.
 */
package producers

import android.content.Context
import android.net.Uri
import app.pipeline.factory.ExecutorSupplier
import bitmaps.PlatformBitmapFactory
import cache.MemoryCache
import cachekeys.CacheKey
import decoders.PlatformDecoder
import memory.*
import references.CloseableReferenceFactory
import stores.DiskCachesStoreSupplier
import java.util.function.Function

class ProducerFactory(
    val context: Context,
    val byteArrayPool: ByteArrayPool,
    val imageDecoder: PlatformDecoder,
    val progressiveRenderingEnabled: Boolean,
    val downsampleMode: Int,
    val resizeAndRotateEnabledForNetwork: Boolean,
    val executorSupplier: ExecutorSupplier,
    val pooledByteBufferFactory: PooledByteBufferFactory,
    val pooledByteStreams: PooledByteStreams,
    val bitmapMemoryCache: MemoryCache,
    val encodedMemoryCache: MemoryCache,
    val diskCachesStore: DiskCachesStoreSupplier?,
    val cacheKeyFactory: Function<Uri, CacheKey>,
    val platformBitmapFactory: PlatformBitmapFactory,
    val closeableReferenceFactory: CloseableReferenceFactory,
)
