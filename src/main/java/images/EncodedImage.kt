package images

import java.io.Closeable

/** The encoded bytes of an image; closing it releases them. */
class EncodedImage(bytes: ByteArray) : Closeable {
    var bytes: ByteArray? = bytes
        private set

    override fun close() {
        bytes = null
    }
}
