// Stand-in for the player SDK's offline core (renderer part; not served): where a content's files live, the user
// agent, the parcel wrapper of an offline source config, and a downloader that offers the source's own tracks as
// options and turns chosen options into download requests (it fetches no manifest).
package com.bitmovin.player.core.offline

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.downloader.OfflineDownloadListener
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadState
import java.io.File

fun getContentFolderPath(offlineContent: OfflineContent): String =
    File(offlineContent.rootFolder, offlineContent.contentID).path

object OfflineContentPaths {
    fun getRootPath(offlineContent: OfflineContent) = getContentFolderPath(offlineContent)
    fun getDataFolderPath(offlineContent: OfflineContent) = File(getRootPath(offlineContent), "data").path
    fun getDataPath(offlineContent: OfflineContent) = File(getDataFolderPath(offlineContent))
    fun getAssetPath(offlineContent: OfflineContent) = File(getRootPath(offlineContent), "assets")
    fun getDrmLicensePath(offlineContent: OfflineContent) = File(getRootPath(offlineContent), "drm.license").path
    fun getThumbnailFile(offlineContent: OfflineContent) = File(getAssetPath(offlineContent), "thumbnails.vtt")
}

object UserAgentProvider {
    fun getUserAgent(context: Context) = "${context.packageName} BitmovinPlayer/${EnvironmentUtil.sdkVersion} " +
        "(Linux; Android ${Build.VERSION.RELEASE})"
}

object DownloadStates {
    @JvmStatic
    fun isSameDownload(a: BitmovinDownloadState, b: BitmovinDownloadState) =
        a.offlineContent == b.offlineContent && a.trackIdentifier == b.trackIdentifier
}

internal fun entryStateOf(downloadState: Int) = when (downloadState) {
    Download.STATE_COMPLETED -> OfflineOptionEntryState.Downloaded
    Download.STATE_FAILED -> OfflineOptionEntryState.Failed
    Download.STATE_REMOVING -> OfflineOptionEntryState.Deleting
    Download.STATE_DOWNLOADING -> OfflineOptionEntryState.Downloading
    else -> OfflineOptionEntryState.Suspended
}

class OfflineSourceParcelable(
    val cacheDirectory: File,
    val drmId: ByteArray?,
    val trackStateFile: File?,
    val isRestrictToOffline: Boolean,
    val resourceIdentifierCallback: ResourceIdentifierCallback?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cacheDirectory.path)
        parcel.writeByteArray(drmId)
        parcel.writeString(trackStateFile?.path)
        parcel.writeInt(if (isRestrictToOffline) 1 else 0)
        parcel.writeParcelable(resourceIdentifierCallback, flags)
    }

    companion object {
        fun wrap(config: OfflineSourceConfig) = OfflineSourceParcelable(config.cacheDirectory, config.drmId,
            config.trackStateFile, config.isRestrictToOffline, config.resourceIdentifierCallback)

        @JvmField
        val CREATOR = object : Parcelable.Creator<OfflineSourceParcelable> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(parcel: Parcel) = OfflineSourceParcelable(File(parcel.readString()!!),
                parcel.createByteArray(), parcel.readString()?.let(::File), parcel.readInt() != 0,
                parcel.readParcelable(ResourceIdentifierCallback::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<OfflineSourceParcelable>(size)
        }
    }
}

object OfflineDownloaderFactory {
    /** Track types of the stored manifest that offline playback reads. */
    val trackTypes = intArrayOf(1, 2, 3)
    private val downloaders = java.util.concurrent.ConcurrentHashMap<OfflineContent, OfflineDownloader>()

    /**
     * The user agent, context and warning callback are ignored here, so no warning ever reaches
     * onWarning from this stub.
     */
    fun create(offlineContent: OfflineContent, userAgent: String, context: Context,
        onWarning: (code: Int, message: String) -> Unit) =
        OfflineDownloader(offlineContent).also { downloaders[offlineContent] = it }

    internal fun downloaderOf(offlineContent: OfflineContent) = downloaders[offlineContent]

    internal fun remove(downloader: OfflineDownloader) = downloaders.values.remove(downloader)
}

class OfflineDownloader internal constructor(private val offlineContent: OfflineContent) {
    private var listener: OfflineDownloadListener? = null
    private val config = offlineContent.sourceConfig

    /** The source's stream and its subtitle tracks; known at once, as no manifest is fetched. */
    val options = OfflineContentOptions(
        listOf(OfflineOptionEntry("video", mimeTypeOf(config.type), config.url)),
        config.subtitleTracks.map { OfflineOptionEntry(it.id, it.mimeType, it.url.orEmpty()) },
    )

    /**
     * Both give fixed values, so the downloader counts as ready at once and never as failed,
     * unlike the player SDK's downloader, which is not ready until it has loaded the manifest and
     * can fail while loading it.
     */
    fun isPrepared() = true
    fun hasFailed() = false

    fun setListener(listener: OfflineDownloadListener?) {
        this.listener = listener
    }

    fun release() {
        OfflineDownloaderFactory.remove(this)
    }

    fun downloadRequestsFor(options: OfflineContentOptions) =
        options.entries.filter { it.action == OfflineOptionEntryAction.Download }.map {
            val adaptive = it.id == "video" && config.type != SourceType.Progressive
            DownloadRequest(it.id, Uri.parse(it.url), it.mimeType, if (adaptive) listOf(StreamKey(0, 0)) else listOf(),
                getContentFolderPath(offlineContent).toByteArray())
        }

    fun idsToRemove(options: OfflineContentOptions) =
        options.entries.filter { it.action == OfflineOptionEntryAction.Delete }.map { it.id }

    /** Keeps each option's state and tells the listener what the download service reported. */
    internal fun onDownloadChanged(download: Download, removed: Boolean) {
        val entry = options.entries.firstOrNull { it.id == download.request.id } ?: return
        entry.state = if (removed) OfflineOptionEntryState.NotDownloaded else entryStateOf(download.state)
        when (entry.state) {
            OfflineOptionEntryState.Downloading -> listener?.onResumed()
            OfflineOptionEntryState.Suspended -> listener?.onSuspended()
            OfflineOptionEntryState.Failed -> listener?.onError(OfflineErrorCode.DownloadFailed, download.request.id, null)
            OfflineOptionEntryState.Downloaded -> if (options.entries.none { it.state == OfflineOptionEntryState.Downloading }) listener?.onCompleted()
            else -> {}
        }
    }

    private fun mimeTypeOf(type: SourceType) = when (type) {
        SourceType.Dash -> MimeTypes.APPLICATION_MPD
        SourceType.Hls -> MimeTypes.APPLICATION_M3U8
        SourceType.Smooth -> MimeTypes.APPLICATION_SS
        SourceType.Progressive -> MimeTypes.VIDEO_MP4
    }
}
