package decoders

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import decodeoptions.PlatformDecoderOptions
import images.EncodedImage
import memory.BitmapPool
import memory.ByteArrayPool

/** Decodes an encoded image into a bitmap. */
fun interface PlatformDecoder {
    fun decode(image: EncodedImage): Bitmap?
}

/**
 * Decodes through Android's BitmapFactory, with temp storage from the buffer pool. Variant 1 (API 26
 * on) may decode to the HARDWARE config; variant 0 asks for ARGB_8888 instead.
 */
class PooledPlatformDecoder(
    bitmapPool: BitmapPool, // accepted, not kept: decoded bitmaps are new ones
    private val bufferPool: ByteArrayPool,
    private val options: PlatformDecoderOptions,
    @JvmField val variant: Int,
) : PlatformDecoder {
    override fun decode(image: EncodedImage): Bitmap? {
        val bytes = image.bytes ?: return null
        val opts = BitmapFactory.Options()
        opts.inPreferredConfig = options.preferredConfig
        if (variant == 0 && opts.inPreferredConfig == Bitmap.Config.HARDWARE) {
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val buffer = bufferPool.get(TEMP_STORAGE_SIZE)
        opts.inTempStorage = buffer
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
        } finally {
            bufferPool.release(buffer)
        }
    }

    companion object {
        const val TEMP_STORAGE_SIZE = 16 * 1024
    }
}
