package imaging

import android.media.ImageWriter
import android.view.Surface

fun interface ImageReleaseListener {
    fun onImageReleased(writer: ImageWriter)
}

/** The source images are read from; releasing it releases its surface. */
class ImageSource(@JvmField val surface: Surface) {
    fun release() = surface.release()
}
