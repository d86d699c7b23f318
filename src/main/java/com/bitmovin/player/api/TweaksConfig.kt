package com.bitmovin.player.api

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.datasource.cache.Cache

/**
 * Class to define the configuration of workarounds and configuration dials.
 *
 * Some of the config settings expose functionality which is dependent on device and / or
 * media test content, hence it is exposed as a *tweak* to the player.
 *
 * To create the desired tweaks configuration change any of the parameters in the default
 * tweak configuration
 * ```
 * val tweakConfig = TweaksConfig().apply {
 *     useDrmSessionForClearSources = true
 *     shouldApplyTtmlRegionWorkaround = false
 * }
 * ```
 *
 * @property timeChangedInterval the minimum interval in seconds between two time changed events.
 * @property bandwidthEstimateWeightLimit the maximum bandwidth estimate weight in kilobytes that is given to the ExoPlayer's fixed weight bandwidth meter. The larger this value, the more previous samples are considered for the bandwidth estimate. Used to change smoothing characteristics of bandwidth changes.
 * @property languagePropertyNormalization if enabled, out of provided audio sources sharing same base-language code
 * (e.g. "en" for "en-US") one track will be deemed as the default one. Used for consistent playback across machines for
 * different ABR stream configurations. Does not have any effect if all provided audio sources for a base language
 * provide a default track specifier.
 * @property localDynamicDashWindowUpdateInterval the minimum time interval between two Local Dynamic DASH window updates.
 * @property useFiletypeExtractorFallbackForHls will employ fallback extractors on HLS sources containing ID3 timed metadata.
 * @property useDrmSessionForClearPeriods will add a fake DRM configuration to clear (non-encrypted) periods for HLS.
 * @property useDrmSessionForClearSources will enable continuity across clear and encrypted periods/sources for HLS.
 * @property shouldApplyTtmlRegionWorkaround ExoPlayer uses information from TTMLs 'region' tag to determine the subtitle text position
 * on the screen. In case an ExoPlayer patch for y position determination that is used exists, this will apply it for TTML subtitles.
 * @property devicesThatRequireSurfaceWorkaround will create the internal surface for devices where surface creation has to happen in main thread.
 * @property enableImageMediaPlaylistThumbnailParsingForLive will enable image media playlist thumbnail parsing for live.
 * @property enableExoPlayerDebugLogging will enable ExoPlayer internal debug logging.
 * @property discardAdsWhileCasting will discard any ad loaded or break triggered while casting, without sending ads related
 * events to client.
 * @property exoPlayerCache exposes ExoPlayer cache instance for advanced usage.
 * @property preferSoftwareDecodingForAds will force avc decoders that do not have the FEATURE_SecurePlayback feature
 * while playing ads.
 * @property allowChunklessPreparationForHls will enable Exoplayer's chunkless prepare feature for HLS stream.
 * This feature will pre-load the media playlist for all of the available renditions even when there
 * are no segments selected. This feature will improve bitrate and resolution selection logic
 * when absolute lowest network bandwidth estimate at any moment is lower then loaded
 * playlists bitrate for the initial selected rendition.
 * @property enableFrameAboutToBeRenderedEvent instructs the player to dispatch a [FrameAboutToBeRenderedEvent]
 * @property minForwardBufferLevelForQualityIncrease instructs the player to delay quality switches to the
 * one up until the provided number of seconds of data are buffered ahead of playback position. For example,
 * a value of 15.0 will only start switching to higher quality once 15 second of content are buffered.
 * The quality can be switch down regardless of this value.
 */
data class TweaksConfig(
    var timeChangedInterval: Double = DEFAULT_TIME_CHANGED_EVENT_INTERVAL,
    var bandwidthEstimateWeightLimit: Int = DEFAULT_BANDWIDTH_ESTIMATE_WEIGHT_LIMIT,
    var languagePropertyNormalization: Boolean = true,
    var localDynamicDashWindowUpdateInterval: Double? = null,
    var useFiletypeExtractorFallbackForHls: Boolean = false,
    var useDrmSessionForClearPeriods: Boolean = false,
    var useDrmSessionForClearSources: Boolean = false,
    var shouldApplyTtmlRegionWorkaround: Boolean = true,
    var devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = listOf(),
    var enableImageMediaPlaylistThumbnailParsingForLive: Boolean = false,
    var enableExoPlayerDebugLogging: Boolean = false,
    var discardAdsWhileCasting: Boolean = false,
    var preferSoftwareDecodingForAds: Boolean = false,
    var allowChunklessPreparationForHls: Boolean = false,
    var enableFrameAboutToBeRenderedEvent: Boolean = false,
    var minForwardBufferLevelForQualityIncrease: Double? = null
) : Parcelable {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy,
     * and it is never written to the parcel: a config rebuilt from a parcel always has a null
     * cache.
     */
    var exoPlayerCache: Cache? = null

    /**
     * 0 signals that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back one by one, so a field
     * added, removed or moved here must change at the same position there, or every later value is
     * read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(timeChangedInterval)
        parcel.writeInt(bandwidthEstimateWeightLimit)
        parcel.writeInt(if (languagePropertyNormalization) 1 else 0)
        // A nullable Double is stored as a presence flag (1 or 0) followed by the value only when
        // present. The let block yields Unit, so the elvis branch writes 0 only when the value is
        // null.
        localDynamicDashWindowUpdateInterval?.let {
            parcel.writeInt(1)
            parcel.writeDouble(localDynamicDashWindowUpdateInterval!!)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (useFiletypeExtractorFallbackForHls) 1 else 0)
        parcel.writeInt(if (useDrmSessionForClearPeriods) 1 else 0)
        parcel.writeInt(if (useDrmSessionForClearSources) 1 else 0)
        parcel.writeInt(if (shouldApplyTtmlRegionWorkaround) 1 else 0)
        // The list is stored as its size followed by each element; an empty list writes just 0.
        parcel.writeInt(devicesThatRequireSurfaceWorkaround.size)
        for (deviceDescription in devicesThatRequireSurfaceWorkaround) {
            parcel.writeParcelable(deviceDescription, flags)
        }
        parcel.writeInt(if (enableImageMediaPlaylistThumbnailParsingForLive) 1 else 0)
        parcel.writeInt(if (enableExoPlayerDebugLogging) 1 else 0)
        parcel.writeInt(if (discardAdsWhileCasting) 1 else 0)
        parcel.writeInt(if (preferSoftwareDecodingForAds) 1 else 0)
        parcel.writeInt(if (allowChunklessPreparationForHls) 1 else 0)
        parcel.writeInt(if (enableFrameAboutToBeRenderedEvent) 1 else 0)
        minForwardBufferLevelForQualityIncrease?.let {
            parcel.writeInt(1)
            parcel.writeDouble(minForwardBufferLevelForQualityIncrease!!)
        } ?: parcel.writeInt(0)
    }

    companion object {
        /**
         * Seconds between time changed events; 0.2 allows at most five events per second.
         */
        const val DEFAULT_TIME_CHANGED_EVENT_INTERVAL = 0.2
        /**
         * Default weight limit in kilobytes handed to the bandwidth meter.
         */
        const val DEFAULT_BANDWIDTH_ESTIMATE_WEIGHT_LIMIT = 2000

        @JvmField
        val CREATOR = object : Parcelable.Creator<TweaksConfig> {
            override fun createFromParcel(parcel: Parcel): TweaksConfig {
                val timeChangedInterval = parcel.readDouble()
                val bandwidthEstimateWeightLimit = parcel.readInt()
                // Any nonzero int counts as true; the writer only ever emits 1 or 0.
                val languagePropertyNormalization = parcel.readInt() != 0
                // Reads the double only when the flag is nonzero, mirroring the writer. A 0 flag
                // consumes no further bytes.
                val localDynamicDashWindowUpdateInterval = if (parcel.readInt() == 0) null else parcel.readDouble()
                val useFiletypeExtractorFallbackForHls = parcel.readInt() != 0
                val useDrmSessionForClearPeriods = parcel.readInt() != 0
                val useDrmSessionForClearSources = parcel.readInt() != 0
                val shouldApplyTtmlRegionWorkaround = parcel.readInt() != 0
                val requireSurfaceWorkaroundSize = parcel.readInt()
                val devicesThatRequireSurfaceWorkaround =
                    ArrayList<DeviceDescription>(requireSurfaceWorkaroundSize)
                for (i in 0 until requireSurfaceWorkaroundSize) {
                    devicesThatRequireSurfaceWorkaround.add(
                        parcel.readParcelable<DeviceDescription>(TweaksConfig::class.java.classLoader)
                    )
                }
                val enableImageMediaPlaylistThumbnailParsingForLive = parcel.readInt() != 0
                val enableExoPlayerDebugLogging = parcel.readInt() != 0
                val discardAdsWhileCasting = parcel.readInt() != 0
                val preferSoftwareDecodingForAds = parcel.readInt() != 0
                val allowChunklessPreparationForHls = parcel.readInt() != 0
                val enableFrameAboutToBeRenderedEvent = parcel.readInt() != 0
                // Must stay the last read, matching the last write in writeToParcel.
                val minForwardBufferLevelForQualityIncrease = if (parcel.readInt() == 0) null else parcel.readDouble()

                // Arguments are positional and must follow the constructor's parameter order;
                // exoPlayerCache is not among them.
                return TweaksConfig(
                    timeChangedInterval,
                    bandwidthEstimateWeightLimit,
                    languagePropertyNormalization,
                    localDynamicDashWindowUpdateInterval,
                    useFiletypeExtractorFallbackForHls,
                    useDrmSessionForClearPeriods,
                    useDrmSessionForClearSources,
                    shouldApplyTtmlRegionWorkaround,
                    devicesThatRequireSurfaceWorkaround,
                    enableImageMediaPlaylistThumbnailParsingForLive,
                    enableExoPlayerDebugLogging,
                    discardAdsWhileCasting,
                    preferSoftwareDecodingForAds,
                    allowChunklessPreparationForHls,
                    enableFrameAboutToBeRenderedEvent,
                    minForwardBufferLevelForQualityIncrease
                )
            }

            // Per the Parcelable.Creator contract, returns an array of the requested size with
            // every entry null.
            override fun newArray(size: Int): Array<TweaksConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
