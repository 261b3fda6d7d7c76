/*
 * Declares a key-value memory cache and a way to measure value sizes. The bitmap measure casts the
 * value to Bitmap and reports its allocation byte count.
 */
package cache

import android.graphics.Bitmap

interface MemoryCache {
    fun get(key: Any): Any?
    fun cache(key: Any, value: Any)
}

fun interface ValueDescriptor {
    fun getSizeInBytes(value: Any): Int
}

class BitmapValueDescriptor : ValueDescriptor {
    override fun getSizeInBytes(value: Any) = (value as Bitmap).allocationByteCount
}
