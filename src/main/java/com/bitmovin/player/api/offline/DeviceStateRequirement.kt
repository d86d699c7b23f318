package com.bitmovin.player.api.offline

import android.os.Parcel
import android.os.Parcelable

enum class DeviceStateRequirement : Parcelable {
    /** Requires any kind of network connection. */
    Network,

    /** Requires an unmetered network connection. */
    NetworkUnmetered,

    /** Requires the device to be idle. */
    DeviceIdle,

    /** Requires the device to be charging. */
    DeviceCharging,

    /** Requires the device state to not be in a low storage state. */
    DeviceStorageNotLow;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Constants are stored by name, so renaming one makes parcels written under the old name
        // unreadable.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<DeviceStateRequirement> {
        override fun createFromParcel(parcel: Parcel): DeviceStateRequirement {
            // Throws if the stored name is null or matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DeviceStateRequirement?> {
            return arrayOfNulls(size)
        }
    }
}
