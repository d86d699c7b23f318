/*
 * Extends SourceConfig with offline-only data: a DRM id, the cache directory, an optional track
 * state file, a restrict-to-offline flag and an optional resource identifier callback. Because the
 * constructor is internal, fromSourceConfig builds instances by copying an existing SourceConfig
 * and attaching the offline fields. Parceling writes the base SourceConfig fields first and then
 * the offline fields wrapped in an OfflineSourceParcelable. createFromParcel reads them back in
 * that order and rebuilds the object through fromSourceConfig.
 */
package com.bitmovin.player.api.offline

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.offline.OfflineSourceParcelable
import com.bitmovin.player.core.source.SourceConfigParcelHelper
import java.io.File

open class OfflineSourceConfig internal constructor(
    url: String,
    type: SourceType,
    val drmId: ByteArray?,
    internal val cacheDirectory: File,
    internal val trackStateFile: File?,
    val isRestrictToOffline: Boolean,
    internal val resourceIdentifierCallback: ResourceIdentifierCallback? = null
) : SourceConfig(url, type) {

    /**
     * The base fields must be written before the wrapped offline fields, because createFromParcel
     * reads the base SourceConfig first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(OfflineSourceParcelable.wrap(this), flags)
    }

    companion object CREATOR : Parcelable.Creator<OfflineSourceConfig> {
        /**
         * Creates an OfflineSourceConfig from a SourceConfig.
         * The given SourceConfig will be copied and the copy will be returned.
         */
        internal fun fromSourceConfig(
            sourceConfig: SourceConfig,
            cacheDirectory: File,
            drmId: ByteArray? = null,
            trackStateFile: File? = null,
            isRestrictToOffline: Boolean = false,
            resourceIdentifierCallback: ResourceIdentifierCallback? = null
        ): OfflineSourceConfig {
            // The constructor takes only url and type from the source. Beyond those, only the
            // properties assigned in the apply block below reach the copy.
            return OfflineSourceConfig(
                sourceConfig.url,
                sourceConfig.type,
                drmId,
                cacheDirectory,
                trackStateFile,
                isRestrictToOffline,
                resourceIdentifierCallback
            ).apply {
                title = sourceConfig.title
                description = sourceConfig.description
                // A poster is set only when the source has one.
                sourceConfig.posterSource?.let { setPosterImage(it) }
                isPosterPersistent = sourceConfig.isPosterPersistent
                // Each subtitle track is added one at a time through addSubtitleTrack.
                for (track in sourceConfig.subtitleTracks) {
                    addSubtitleTrack(track)
                }
                drmConfig = sourceConfig.drmConfig
                thumbnailTrack = sourceConfig.thumbnailTrack
                labelingConfig = sourceConfig.labelingConfig
                vrConfig = sourceConfig.vrConfig
                videoCodecPriority = sourceConfig.videoCodecPriority
                audioCodecPriority = sourceConfig.audioCodecPriority
            }
        }

        override fun createFromParcel(parcel: Parcel): OfflineSourceConfig {
            val sourceConfig = SourceConfigParcelHelper.creator().createFromParcel(parcel)
            // On API 33 and higher, the type-checked readParcelable overload is used. Older
            // versions fall back to the deprecated overload. Both use OfflineSourceParcelable's
            // class loader.
            val wrapped = if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(
                    OfflineSourceParcelable::class.java.classLoader,
                    OfflineSourceParcelable::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable(OfflineSourceParcelable::class.java.classLoader)
            } as OfflineSourceParcelable

            // Going through fromSourceConfig again joins the unparceled base config with the
            // offline fields taken from the wrapper.
            return fromSourceConfig(
                sourceConfig!!,
                wrapped.cacheDirectory,
                wrapped.drmId,
                wrapped.trackStateFile,
                wrapped.isRestrictToOffline,
                wrapped.resourceIdentifierCallback
            )
        }

        override fun newArray(size: Int): Array<OfflineSourceConfig?> {
            return arrayOfNulls(size)
        }
    }
}
