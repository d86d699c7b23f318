// Stand-in for the player SDK's download service helpers (renderer core; not served): when the idle service may
// stop, passing download changes to the content's downloader, DRM licences (the licence server always refuses),
// and the licence job helper (no licence jobs here).
package com.bitmovin.player.core.offlineservice

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.core.offline.OfflineDownloaderFactory
import com.bitmovin.player.offline.OfflineContent

class DownloadRequirementsController(
    private val context: Context,
    private val scheduler: Scheduler?,
    private val requirements: Requirements,
) {
    /** Stop when a scheduler can restart the service, or when nothing waits for unmet requirements. */
    fun shouldStopService() = scheduler != null || requirements.getNotMetRequirements(context) == 0
}

class DownloadStateNotifier(private val handler: Handler) {
    fun onDownloadChanged(offlineContent: OfflineContent, download: Download) = notify(offlineContent, download, false)

    fun onDownloadRemoved(offlineContent: OfflineContent, download: Download) = notify(offlineContent, download, true)

    private fun notify(offlineContent: OfflineContent, download: Download, removed: Boolean) {
        handler.post { OfflineDownloaderFactory.downloaderOf(offlineContent)?.onDownloadChanged(download, removed) }
    }
}

class DrmLicenseManager {
    private var errorHandler: Handler? = null
    private var onError: ((String, OfflineErrorCode, Array<String>) -> Unit)? = null

    fun setErrorCallback(handler: Handler, userAgent: String, onError: (String, OfflineErrorCode, Array<String>) -> Unit) {
        errorHandler = handler
        this.onError = onError
    }

    /** A completed download of a DRM source asks for its licence, which is refused. */
    fun onDownloadChanged(offlineContent: OfflineContent, download: Download, context: Context) {
        if (download.state != Download.STATE_COMPLETED || offlineContent.sourceConfig.drmConfig == null) return
        errorHandler?.post { onError?.invoke(offlineContent.contentID, OfflineErrorCode.DrmGeneral, arrayOf("licence refused")) }
    }

    fun onDownloadRemoved(offlineContent: OfflineContent, download: Download, context: Context) {}
}

class LicenseHelper(context: Context, downloadService: DownloadService, channelId: String?, notificationId: Int) {
    fun isIdle() = true
    fun release() {}
}
