/*
 * Reads a ParcelableHolder from a Bundle through the class-typed getParcelable overload.
 */
package compat

import android.os.Bundle
import parcel.ParcelableHolder

object BundleCompat34 {
    @JvmStatic
    fun getParcelable(key: String, bundle: Bundle): ParcelableHolder? = bundle.getParcelable(key, ParcelableHolder::class.java)
}
