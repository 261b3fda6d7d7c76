/*
 * Pairs an optional ImageWriter with an atomic open flag that starts true.
 */
package writers

import android.media.ImageWriter
import java.util.concurrent.atomic.AtomicBoolean

class ImageWriterHolder(@JvmField val imageWriter: ImageWriter?) {
    @JvmField val open = AtomicBoolean(true)
}
