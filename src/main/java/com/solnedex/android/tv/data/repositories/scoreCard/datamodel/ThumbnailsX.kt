/*
 * Wraps three strings in a Parcelable value: writeToParcel flattens them and CREATOR rebuilds
 * them, so both must use the same field order.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

import android.os.Parcel
import android.os.Parcelable

data class ThumbnailsX(val hrb: String, val lgb: String, val mdb: String) :
    Parcelable {

    /**
     * Writes hrb, lgb, mdb in that order, and createFromParcel reads them back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hrb)
        parcel.writeString(lgb)
        parcel.writeString(mdb)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThumbnailsX> {
            override fun createFromParcel(parcel: Parcel): ThumbnailsX {
                // A null read throws NullPointerException via !!, so a parcel missing any of the
                // three strings fails here.
                return ThumbnailsX(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ThumbnailsX?> {
                return arrayOfNulls(size)
            }
        }
    }
}
