package writers

import android.media.ImageWriter
import java.util.concurrent.atomic.AtomicBoolean

/** An image writer that may not exist yet, and whether its owner is open. */
class ImageWriterHolder(@JvmField val imageWriter: ImageWriter?) {
    @JvmField val open = AtomicBoolean(true)
}
