/*
 * Mutable holder for encoded image bytes; closing it drops the reference by setting bytes to null.
 */
package images

import java.io.Closeable

class EncodedImage(@JvmField var bytes: ByteArray?) : Closeable {
    override fun close() {
        bytes = null
    }
}
