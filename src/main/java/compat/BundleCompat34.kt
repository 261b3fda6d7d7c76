package compat

import android.os.Bundle
import parcel.ParcelableHolder

/** Bundle calls of API 34. */
object BundleCompat34 {
    /** The ParcelableHolder stored under key, checked by the bundle itself; null for any other type. */
    @JvmStatic
    fun getParcelable(key: String, bundle: Bundle): ParcelableHolder? = bundle.getParcelable(key, ParcelableHolder::class.java)
}
