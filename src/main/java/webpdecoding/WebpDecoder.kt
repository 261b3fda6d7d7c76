/*
 * Adapts the animated image factory to the platform decoder interface by handing every decode to
 * it.
 */
package webpdecoding

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import decoders.PlatformDecoder
import images.EncodedImage

class WebpDecoder(private val factory: AnimatedFactoryV2Impl, kind: Int) : PlatformDecoder {
    override fun decode(image: EncodedImage) = factory.decode(image)
}
