/*
 * Decodes an encoded image's bytes into a Bitmap with BitmapFactory, borrowing a temp-storage
 * buffer from a byte-array pool for the call. An image without bytes yields null instead of an
 * error.
 */
package decoders

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import decodeoptions.PlatformDecoderOptions
import images.EncodedImage
import memory.BitmapPool
import memory.ByteArrayPool

fun interface PlatformDecoder {
    fun decode(image: EncodedImage): Bitmap?
}

// Variant 1 (API 26 on) may decode to HARDWARE bitmaps; variant 0 gets ARGB_8888 instead.
class PooledPlatformDecoder(bitmapPool: BitmapPool, private val buffers: ByteArrayPool, private val options: PlatformDecoderOptions, @JvmField val variant: Int) : PlatformDecoder {
    override fun decode(image: EncodedImage): Bitmap? {
        val bytes = image.bytes ?: return null
        val opts = BitmapFactory.Options()
        // Configs other than HARDWARE pass through unchanged for every variant.
        opts.inPreferredConfig = options.preferredConfig.takeIf { variant == 1 || it != Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888
        // The borrowed buffer is set as the decoder's scratch space and is returned to the pool in
        // the finally block below.
        opts.inTempStorage = buffers.get(TEMP_STORAGE_SIZE)
        try {
            // BitmapFactory returns null when the bytes cannot be decoded, so callers see null for
            // both missing and undecodable data.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
        } finally {
            // Releasing in finally gives the buffer back even when decoding throws.
            buffers.release(opts.inTempStorage)
        }
    }

    companion object {
        /**
         * Size in bytes requested from the pool for decoder temp storage.
         */
        const val TEMP_STORAGE_SIZE = 16384
    }
}
