// Stand-in for the player SDK's download service helpers (renderer core; not served): the content of a download,
// a download as the notification state, and the DRM handler hook (no DRM here).
package com.bitmovin.player.offline.service

import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.download.DownloadManagerRegistry
import com.bitmovin.player.core.offline.entryStateOf
import com.bitmovin.player.core.offlineservice.DrmLicenseManager
import com.bitmovin.player.offline.OfflineContent

internal fun offlineContentOf(download: Download): OfflineContent = DownloadManagerRegistry.offlineContentOf(download)

internal fun toDownloadState(download: Download, isDeleted: Boolean = false) = BitmovinDownloadState(
    offlineContentOf(download),
    download.request.id,
    if (isDeleted) OfflineOptionEntryState.Deleting else entryStateOf(download.state),
    download.percentDownloaded,
    download.bytesDownloaded,
)

internal fun registerDrmHandler(drmLicenseManager: DrmLicenseManager) {}
