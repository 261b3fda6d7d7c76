/*
 * Declares a release callback type for ImageWriter, and a wrapper whose release call releases the
 * Surface it holds.
 */
package imaging

import android.media.ImageWriter
import android.view.Surface

fun interface ImageReleaseListener {
    fun onImageReleased(writer: ImageWriter)
}

class ImageSource(@JvmField val surface: Surface) {
    fun release() = surface.release()
}
