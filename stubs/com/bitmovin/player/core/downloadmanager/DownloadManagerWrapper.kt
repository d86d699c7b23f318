// Stand-in for the player SDK's per-content download manager (renderer core; not served): the recording manager
// of one OfflineContent, let go once the content's folder is deleted.
package com.bitmovin.player.core.downloadmanager

import android.content.Context
import androidx.media3.exoplayer.offline.DownloadManager
import com.bitmovin.player.core.download.DownloadManagerRegistry

class DownloadManagerWrapper(context: Context) : DownloadManager(context) {
    fun notifyContentDeleted() {
        DownloadManagerRegistry.remove(this)
    }
}
