/*
 * Writes encoded images to files named from the SHA-1 of their key's URI string, and keeps a
 * synchronized in-memory staging map. writeToDiskCache writes to a .tmp sibling first and then
 * renames it to the final .cnt name. The final name therefore appears only once all bytes are
 * written.
 */
package diskcache

import cachekeys.CacheKey
import images.EncodedImage
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class StagingArea {
    private val images = HashMap<CacheKey, EncodedImage>()

    @Synchronized
    fun put(key: CacheKey, image: EncodedImage) = images.put(key, image)

    @Synchronized
    fun remove(key: CacheKey, image: EncodedImage) = images.remove(key, image)
}

class DiskCacheBuffer(private val directory: File) {
    @JvmField val stagingArea = StagingArea()

    fun writeToDiskCache(key: CacheKey, image: EncodedImage?) {
        // A null image, or one without bytes, fails with IOException before any file is touched.
        val bytes = image?.bytes ?: throw IOException("No bytes for $key")
        directory.mkdirs()
        val file = fileFor(key)
        val tmp = File(directory, file.name + ".tmp")
        tmp.writeBytes(bytes)
        // renameTo reports failure by returning false, which becomes an IOException here; the temp
        // file is left behind.
        if (!tmp.renameTo(file)) throw IOException("Could not move $tmp")
    }

    /**
     * The name is the 20-byte digest in lowercase hex, 40 characters, plus .cnt. For a Byte, %02x
     * treats negative values as unsigned, so -1 prints as ff.
     */
    fun fileFor(key: CacheKey) = File(directory,
        MessageDigest.getInstance("SHA-1").digest(key.uriString.toByteArray()).joinToString("") { "%02x".format(it) } + ".cnt")
}
