package cache

import android.graphics.Bitmap

/** A memory cache of the pipeline: values by key. */
interface MemoryCache {
    fun get(key: Any): Any?

    fun cache(key: Any, value: Any)
}

/** Tells a counting cache how many bytes a value takes. */
fun interface ValueDescriptor {
    fun getSizeInBytes(value: Any): Int
}

class BitmapValueDescriptor : ValueDescriptor {
    override fun getSizeInBytes(value: Any) = (value as Bitmap).allocationByteCount
}
