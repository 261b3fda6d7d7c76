/*
 * Records the outcome of a font load, either a typeface or a throwable, in volatile fields. A
 * thread reading them therefore sees the latest write.
 */
package emojicallback

import android.graphics.Typeface

class LoaderCallback {
    @Volatile @JvmField var typeface: Typeface? = null
    @Volatile @JvmField var failure: Throwable? = null

    fun onLoaded(typeface: Typeface) {
        this.typeface = typeface
    }

    fun onFailed(failure: Throwable) {
        this.failure = failure
    }
}
