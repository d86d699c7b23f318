/*
 * Holds a DRM license's license duration and playback duration.
 */
package com.bitmovin.player.api.offline

data class DrmLicenseInformation(val licenseDuration: Long, val playbackDuration: Long)
