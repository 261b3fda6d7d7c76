package gifdecoding

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import decoders.PlatformDecoder
import images.EncodedImage

/** Decodes GIF images through the animated factory. */
class GifDecoder(private val animatedFactory: AnimatedFactoryV2Impl, kind: Int) : PlatformDecoder { // kind: accepted, not kept
    override fun decode(image: EncodedImage) = animatedFactory.decode(image)
}
