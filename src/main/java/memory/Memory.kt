/*
 * Simple buffer and bitmap pools. ByteArrayPool recycles arrays of one fixed size up to a cap and
 * counts fresh allocations, and BitmapPool reuses bitmaps with matching dimensions and config.
 * PoolFactory's byteArrayPool starts null and must be assigned before the buffer-factory or stream
 * getters are called, or they throw.
 */
package memory

import android.graphics.Bitmap
import trimming.MemoryTrimmableRegistry

class PoolParams(@JvmField val bufferSize: Int, @JvmField val maxFreeBuffers: Int)

class PoolStatsTracker {
    @JvmField var allocated = 0
}

class PoolConfig(
    @JvmField val byteArrayPoolParams: PoolParams,
    @JvmField val byteArrayPoolStatsTracker: PoolStatsTracker,
    @JvmField val memoryTrimmableRegistry: MemoryTrimmableRegistry,
)

class ByteArrayPool(registry: MemoryTrimmableRegistry, private val params: PoolParams, private val stats: PoolStatsTracker) {
    private val free = ArrayDeque<ByteArray>()

    @Synchronized
    fun get(size: Int): ByteArray {
        // A request up to bufferSize reuses the newest free array; a larger request or an empty
        // list allocates at least bufferSize, so 100 with 4096 gets 4096.
        if (size <= params.bufferSize) free.removeLastOrNull()?.let { return it }
        stats.allocated++
        return ByteArray(maxOf(size, params.bufferSize))
    }

    @Synchronized
    fun release(buffer: ByteArray) {
        // Only arrays of exactly bufferSize are kept, and no more than maxFreeBuffers, so
        // oversized arrays from get are dropped.
        if (buffer.size == params.bufferSize && free.size < params.maxFreeBuffers) free.addLast(buffer)
    }
}

class BitmapPool {
    private val free = ArrayList<Bitmap>()

    @Synchronized
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // A reused bitmap is erased to transparent before it is returned.
        val i = free.indexOfFirst { it.width == width && it.height == height && it.config == config }
        return if (i >= 0) free.removeAt(i).apply { eraseColor(0) } else Bitmap.createBitmap(width, height, config)
    }

    @Synchronized
    fun release(bitmap: Bitmap) {
        free.add(bitmap)
    }
}

class PooledByteBufferFactory(val pool: ByteArrayPool, val memoryChunkType: Int)

class PooledByteStreams(val pool: ByteArrayPool)

class PoolFactory(@JvmField val config: PoolConfig) {
    @JvmField var byteArrayPool: ByteArrayPool? = null
    private val bitmapPool = BitmapPool()

    fun getBitmapPool() = bitmapPool
    fun getPooledByteBufferFactory(memoryChunkType: Int) = PooledByteBufferFactory(byteArrayPool!!, memoryChunkType)
    fun getPooledByteStreams() = PooledByteStreams(byteArrayPool!!)
}
