/*
 * Parcelable wrapper for a nullable string. writeToParcel writes only that string and CREATOR
 * reads it back, so a holder survives a parcel round trip, null included.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable

class ParcelableHolder(@JvmField val value: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableHolder> {
            override fun createFromParcel(source: Parcel) = ParcelableHolder(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<ParcelableHolder>(size)
        }
    }
}
