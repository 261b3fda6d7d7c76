package stores

import diskcache.DiskCacheBuffer
import java.io.File

class DiskCachesStoreSupplier(directory: File) {
    val mainBufferedDiskCache by lazy { DiskCacheBuffer(File(directory, "main")) }
}
