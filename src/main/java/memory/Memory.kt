package memory

import android.graphics.Bitmap
import trimming.MemoryTrimmable
import trimming.MemoryTrimmableRegistry

/** Size of the pooled buffers and how many free ones a pool keeps. */
class PoolParams(@JvmField val bufferSize: Int, @JvmField val maxFreeBuffers: Int)

/** Counts the buffers a pool allocated and the ones it handed out again. */
class PoolStatsTracker {
    @JvmField var allocated = 0
    @JvmField var reused = 0
}

class PoolConfig(
    @JvmField val byteArrayPoolParams: PoolParams,
    @JvmField val byteArrayPoolStatsTracker: PoolStatsTracker,
    @JvmField val memoryTrimmableRegistry: MemoryTrimmableRegistry,
)

/** Byte arrays of the params' size for reuse; a request bigger than that gets a new array. */
class ByteArrayPool(
    registry: MemoryTrimmableRegistry,
    private val params: PoolParams,
    private val stats: PoolStatsTracker,
) : MemoryTrimmable {
    private val free = ArrayDeque<ByteArray>()

    init {
        registry.register(this)
    }

    @Synchronized
    fun get(size: Int): ByteArray {
        if (size <= params.bufferSize) {
            free.removeLastOrNull()?.let {
                stats.reused++
                return it
            }
        }
        stats.allocated++
        return ByteArray(maxOf(size, params.bufferSize))
    }

    @Synchronized
    fun release(buffer: ByteArray) {
        if (buffer.size == params.bufferSize && free.size < params.maxFreeBuffers) free.addLast(buffer)
    }

    @Synchronized
    override fun trim() = free.clear()
}

/** Bitmaps released for reuse, handed out again for the same size and config. */
class BitmapPool {
    private val free = ArrayList<Bitmap>()

    @Synchronized
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        val i = free.indexOfFirst { it.width == width && it.height == height && it.config == config }
        if (i >= 0) return free.removeAt(i).apply { eraseColor(0) }
        return Bitmap.createBitmap(width, height, config)
    }

    @Synchronized
    fun release(bitmap: Bitmap) {
        if (!bitmap.isRecycled && bitmap.isMutable) free.add(bitmap)
    }
}

/** Makes pooled byte buffers of one memory chunk type from the byte array pool. */
class PooledByteBufferFactory(val pool: ByteArrayPool, val memoryChunkType: Int)

/** Copies streams through buffers of the byte array pool. */
class PooledByteStreams(val pool: ByteArrayPool)

/** The pools of one pipeline. The byte array pool is set by whoever builds it first. */
class PoolFactory(@JvmField val config: PoolConfig) {
    @JvmField var byteArrayPool: ByteArrayPool? = null
    private val bitmapPool = BitmapPool()

    fun getBitmapPool() = bitmapPool

    fun getPooledByteBufferFactory(memoryChunkType: Int) =
        PooledByteBufferFactory(byteArrayPool!!, memoryChunkType)

    fun getPooledByteStreams() = PooledByteStreams(byteArrayPool!!)
}
