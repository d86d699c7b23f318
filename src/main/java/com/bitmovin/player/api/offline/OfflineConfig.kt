/*
 * Carries the settings for offline downloads: how many downloads and segment downloads may run at
 * once, which device states must hold, and extra tweaks. The class is Parcelable, so writeToParcel
 * and createFromParcel must agree on one field order: two ints, a requirement count followed by
 * each requirement, then the tweaks. The deprecated requirements property builds a Media3
 * Requirements from the current set each time it is read.
 */
package com.bitmovin.player.api.offline

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.core.requirements.RequirementsUtil
import com.bitmovin.player.offline.service.BitmovinDownloadService

data class OfflineConfig(
    var maxSimultaneousDownloads: Int = 3,
    var maxSimultaneousSegmentDownloads: Int = 3,
    var deviceStateRequirements: Set<DeviceStateRequirement> = BitmovinDownloadService.DEFAULT_DEVICE_STATE_REQUIREMENTS,
    val tweaksConfig: OfflineTweaksConfig = OfflineTweaksConfig()
) : Parcelable {

    /**
     * Not cached: each read converts whatever deviceStateRequirements holds at that moment.
     */
    @Deprecated("Use [deviceStateRequirements] instead", ReplaceWith("deviceStateRequirements"))
    val requirements: Requirements
        get() = deviceStateRequirements.let { RequirementsUtil.toRequirements(it) }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxSimultaneousDownloads)
        parcel.writeInt(maxSimultaneousSegmentDownloads)
        // The set goes out as its size followed by each element, because the reader needs the
        // count to know how many requirements follow.
        with(deviceStateRequirements) {
            parcel.writeInt(size)
            for (requirement in this) {
                requirement.writeToParcel(parcel, flags)
            }
        }
        tweaksConfig.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OfflineConfig> {
        override fun createFromParcel(parcel: Parcel): OfflineConfig {
            val maxSimultaneousDownloads = parcel.readInt()
            val maxSimultaneousSegmentDownloads = parcel.readInt()
            // With a written count of 2, the loop reads exactly two requirement names. An empty
            // set writes 0 and reads back as an empty set.
            val deviceStateRequirements = parcel.readInt().let { length ->
                val requirements = mutableSetOf<DeviceStateRequirement>()
                repeat(length) {
                    requirements.add(DeviceStateRequirement.createFromParcel(parcel))
                }
                requirements
            }
            // The tweaks come last here because writeToParcel writes them last.
            val tweaks = OfflineTweaksConfig.createFromParcel(parcel)
            return OfflineConfig(
                maxSimultaneousDownloads = maxSimultaneousDownloads,
                maxSimultaneousSegmentDownloads = maxSimultaneousSegmentDownloads,
                deviceStateRequirements = deviceStateRequirements,
                tweaksConfig = tweaks
            )
        }

        override fun newArray(size: Int): Array<OfflineConfig?> {
            return arrayOfNulls(size)
        }
    }
}
