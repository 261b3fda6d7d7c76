package webpdecoding

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import decoders.PlatformDecoder
import images.EncodedImage

/** Decodes WebP images through the animated factory. */
class WebpDecoder(private val animatedFactory: AnimatedFactoryV2Impl, kind: Int) : PlatformDecoder { // kind: accepted, not kept
    override fun decode(image: EncodedImage) = animatedFactory.decode(image)
}
