/*
 * Holds offline tweak flags; shouldAutomaticallyHandleDrmLicenses defaults to true and is parceled
 * as a single int.
 */
package com.bitmovin.player.api.offline

import android.os.Parcel
import android.os.Parcelable

data class OfflineTweaksConfig(
        val shouldAutomaticallyHandleDrmLicenses: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0. createFromParcel treats any nonzero value as true, so
        // 1 reads back as true and 0 as false.
        parcel.writeInt(if (shouldAutomaticallyHandleDrmLicenses) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OfflineTweaksConfig> {
        override fun createFromParcel(parcel: Parcel): OfflineTweaksConfig {
            return OfflineTweaksConfig(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<OfflineTweaksConfig?> {
            return arrayOfNulls(size)
        }
    }
}
