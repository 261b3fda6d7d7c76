package bitmaps

import android.graphics.Bitmap
import memory.BitmapPool
import references.CloseableReference
import references.CloseableReferenceFactory

/** Makes bitmaps held by closeable references. */
interface PlatformBitmapFactory {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): CloseableReference<Bitmap>
}

/** Takes bitmaps from the pool; closing the reference gives the bitmap back to the pool. */
class PooledBitmapFactory(
    private val pool: BitmapPool,
    private val referenceFactory: CloseableReferenceFactory,
) : PlatformBitmapFactory {
    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config) =
        referenceFactory.create(pool.get(width, height, config), pool::release)
}
