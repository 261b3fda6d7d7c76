package stores

import diskcache.DiskCacheBuffer
import java.io.File

/** Supplies the pipeline's disk cache, made on first use under the directory. */
class DiskCachesStoreSupplier(directory: File) {
    val mainBufferedDiskCache by lazy { DiskCacheBuffer(File(directory, "main")) }
}
