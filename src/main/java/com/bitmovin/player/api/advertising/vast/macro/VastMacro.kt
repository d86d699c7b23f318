/*
 * Parcelable macro record pairing a name with its string values. writeToParcel and CREATOR must
 * keep the same field order, name then values, or reading will misalign.
 */
package com.bitmovin.player.api.advertising.vast.macro

import android.os.Parcel
import android.os.Parcelable

public data class VastMacro(
    public val name: String,
    public val values: List<String>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeStringList(values)
    }

    public companion object CREATOR : Parcelable.Creator<VastMacro> {
        override fun createFromParcel(parcel: Parcel): VastMacro {
            // The !! asserts throw NullPointerException if the parcel yields null for either
            // field.
            return VastMacro(
                name = parcel.readString()!!,
                values = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<VastMacro?> = arrayOfNulls(size)
    }
}
