package diskcache

import cachekeys.CacheKey
import images.EncodedImage
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/** Images waiting to be written to the disk cache, by key. */
class StagingArea {
    private val images = HashMap<CacheKey, EncodedImage>()

    @Synchronized
    fun put(key: CacheKey, image: EncodedImage) {
        images[key] = image
    }

    /** Removes the key only while it still maps to this image. */
    @Synchronized
    fun remove(key: CacheKey, image: EncodedImage): Boolean {
        if (images[key] !== image) return false
        images.remove(key)
        return true
    }
}

/** A disk cache in one directory, one file per key, with a staging area in front of it. */
class DiskCacheBuffer(private val directory: File) {
    @JvmField val stagingArea = StagingArea()

    /** The file is named by the SHA-1 of the key and written through a temp file renamed into place. */
    fun writeToDiskCache(key: CacheKey, image: EncodedImage?) {
        val bytes = image?.bytes ?: throw IOException("No bytes to write for $key")
        directory.mkdirs()
        val file = fileFor(key)
        val tmp = File(directory, file.name + ".tmp")
        tmp.writeBytes(bytes)
        if (!tmp.renameTo(file)) {
            tmp.delete()
            throw IOException("Could not move $tmp to $file")
        }
    }

    fun fileFor(key: CacheKey): File {
        val hash = MessageDigest.getInstance("SHA-1").digest(key.uriString.toByteArray())
        return File(directory, hash.joinToString("") { "%02x".format(it) } + ".cnt")
    }
}
