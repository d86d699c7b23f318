package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable

/**
 * The type of a source (protocol)
 */
enum class SourceType : Parcelable {
    /**
     * DASH (Dynamic Adaptive Streaming over HTTP).
     */
    Dash,

    /**
     * Apple's HLS (HTTP Live Streaming).
     */
    Hls,

    /**
     * Microsoft's Smooth Streaming.
     */
    Smooth,

    /**
     * A progressive media file (e.g. MP4) via HTTP (HyperText Transfer Protocol).
     */
    Progressive;

    override fun describeContents(): Int = 0

    /**
     * Stores the constant's name rather than its ordinal, so reordering constants keeps parcels
     * readable but renaming one does not.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SourceType> {
        override fun createFromParcel(parcel: Parcel): SourceType {
            // Throws if the string is null or names no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SourceType?> {
            return arrayOfNulls(size)
        }
    }
}
