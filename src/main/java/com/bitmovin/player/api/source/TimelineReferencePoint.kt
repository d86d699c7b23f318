package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable

/**
 * Reference point within the timeline of the content.
 */
enum class TimelineReferencePoint : Parcelable {
    /**
     * The start of the content.
     */
    Start,
    /**
     * The end of the content.
     */
    End;

    override fun describeContents(): Int = 0

    /**
     * Written by name, so adding or reordering constants is safe for reading, but renaming is not.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TimelineReferencePoint> {
        override fun createFromParcel(parcel: Parcel): TimelineReferencePoint {
            // A null or unknown name throws.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TimelineReferencePoint?> {
            return arrayOfNulls(size)
        }
    }
}
