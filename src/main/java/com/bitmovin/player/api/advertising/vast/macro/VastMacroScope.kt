/*
 * Parcelable enum of macro scopes, encoded as its constant name.
 */
package com.bitmovin.player.api.advertising.vast.macro

import android.os.Parcel
import android.os.Parcelable

public enum class VastMacroScope : Parcelable {
    RequestUri,
    TrackingPixel;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    public companion object CREATOR : Parcelable.Creator<VastMacroScope> {
        override fun createFromParcel(parcel: Parcel): VastMacroScope {
            // Decoding maps the string back via valueOf, e.g. "TrackingPixel" to TrackingPixel; an
            // unknown name throws IllegalArgumentException and a null string throws at !!.
            return parcel.readString()!!.run { valueOf(this) }
        }

        override fun newArray(size: Int): Array<VastMacroScope?> = arrayOfNulls(size)
    }
}
