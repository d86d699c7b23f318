// Stand-in for the player SDK's requirements mapping (not served): device state requirements as media3 flags.
package com.bitmovin.player.core.requirements

import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.offline.DeviceStateRequirement

object RequirementsUtil {
    fun toRequirements(requirements: Set<DeviceStateRequirement>) = Requirements(requirements.sumOf {
        when (it) {
            DeviceStateRequirement.Network -> Requirements.NETWORK
            DeviceStateRequirement.NetworkUnmetered -> Requirements.NETWORK_UNMETERED
            DeviceStateRequirement.DeviceIdle -> Requirements.DEVICE_IDLE
            DeviceStateRequirement.DeviceCharging -> Requirements.DEVICE_CHARGING
            DeviceStateRequirement.DeviceStorageNotLow -> Requirements.DEVICE_STORAGE_NOT_LOW
        }.toInt()
    })
}
