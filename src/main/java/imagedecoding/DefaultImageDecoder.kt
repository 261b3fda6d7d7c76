package imagedecoding

import decoders.PlatformDecoder
import images.EncodedImage

// GIF and WebP go to their decoders when there are any, the rest to the platform decoder.
class DefaultImageDecoder(private val gif: PlatformDecoder?, private val webp: PlatformDecoder?, private val platform: PlatformDecoder) : PlatformDecoder {
    /**
     * A closed image has null bytes, and then the result is null with no decoding.
     */
    override fun decode(image: EncodedImage) = image.bytes?.let { b ->
        val header = String(b, 0, minOf(12, b.size), Charsets.ISO_8859_1)
        // Only up to 12 leading bytes are read. A missing GIF or WebP decoder falls back to the
        // platform decoder.
        val decoder = if (header.startsWith("GIF8")) gif else if (header.startsWith("RIFF") && header.endsWith("WEBP")) webp else null
        (decoder ?: platform).decode(image)
    }
}
