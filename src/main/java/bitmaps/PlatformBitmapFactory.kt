/*
 * Bitmaps are taken from a pool and wrapped in closeable references whose release step hands each
 * bitmap back to that same pool, so callers hold a reference rather than a raw bitmap.
 */
package bitmaps

import android.graphics.Bitmap
import memory.BitmapPool
import references.CloseableReference
import references.CloseableReferenceFactory

interface PlatformBitmapFactory {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): CloseableReference<Bitmap>
}

class PooledBitmapFactory(private val pool: BitmapPool, private val references: CloseableReferenceFactory) : PlatformBitmapFactory {
    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config) =
        references.create(pool.get(width, height, config), pool::release)
}
