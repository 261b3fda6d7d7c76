package imagedecoding

import android.graphics.Bitmap
import decoders.PlatformDecoder
import images.EncodedImage

/**
 * Picks the decoder by the image's header: GIF and WebP go to their decoders when there are any,
 * everything else (and GIF or WebP without one) to the platform decoder.
 */
class DefaultImageDecoder(
    private val gifDecoder: PlatformDecoder?,
    private val webpDecoder: PlatformDecoder?,
    private val platformDecoder: PlatformDecoder,
) : PlatformDecoder {
    override fun decode(image: EncodedImage): Bitmap? {
        val b = image.bytes ?: return null
        val decoder = when {
            b.startsWith("GIF8", 0) -> gifDecoder
            b.startsWith("RIFF", 0) && b.startsWith("WEBP", 8) -> webpDecoder
            else -> null
        }
        return (decoder ?: platformDecoder).decode(image)
    }

    private fun ByteArray.startsWith(tag: String, at: Int) =
        size >= at + tag.length && tag.indices.all { this[at + it] == tag[it].code.toByte() }
}
