// Stand-in for the player SDK's registry of per-content download managers (renderer core; not served): one
// recording manager per OfflineContent, with the shared listeners, requirements and idle bookkeeping; a content stays
// known by its folder after its manager is let go.
package com.bitmovin.player.core.download

import android.content.Context
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.downloadmanager.DownloadManagerWrapper
import com.bitmovin.player.core.offline.getContentFolderPath
import com.bitmovin.player.core.offlineservice.DownloadRequirementsController
import com.bitmovin.player.offline.OfflineContent
import java.util.concurrent.CopyOnWriteArrayList

object DownloadManagerRegistry {
    private val managers = LinkedHashMap<OfflineContent, DownloadManagerWrapper>()
    private val contents = HashMap<String, OfflineContent>()
    private val listeners = CopyOnWriteArrayList<DownloadManager.Listener>()
    private var requirementsController: DownloadRequirementsController? = null
    private var requirements: Requirements? = null
    private var idleHandled = false

    fun setRequirementsController(controller: DownloadRequirementsController?) {
        requirementsController = controller
    }

    fun requirementsController() = requirementsController

    fun setRequirements(requirements: Requirements, listener: DownloadManager.Listener) {
        this.requirements = requirements
        managers().forEach {
            it.setRequirements(requirements)
            listener.onWaitingForRequirementsChanged(it, it.notMetRequirements != 0)
        }
    }

    fun addListener(listener: DownloadManager.Listener) {
        listeners += listener
        managers().forEach { it.addListener(listener) }
    }

    fun removeListener(listener: DownloadManager.Listener) {
        listeners -= listener
        managers().forEach { it.removeListener(listener) }
    }

    @Synchronized
    fun downloadManagerFor(offlineContent: OfflineContent, context: Context, userAgent: String): DownloadManager =
        managers.getOrPut(offlineContent) {
            contents[getContentFolderPath(offlineContent)] = offlineContent
            DownloadManagerWrapper(context).apply {
                requirements?.let(::setRequirements)
                setMaxParallelDownloads(OfflineContentManager.offlineConfig.maxSimultaneousDownloads)
                listeners.forEach(::addListener)
            }
        }

    /** The content a download was requested for: its request data names the content's folder. */
    @Synchronized
    fun offlineContentOf(download: Download) = contents.getValue(String(download.request.data))

    fun currentDownloads() = managers().flatMap { it.currentDownloads }

    fun completedTaskCount() = currentDownloads().count { it.state == Download.STATE_COMPLETED }

    fun notMetRequirements() = managers().firstOrNull()?.notMetRequirements ?: 0

    fun isIdle() = currentDownloads().none { it.state == Download.STATE_DOWNLOADING }

    fun isIdleHandled() = idleHandled

    /** Once per idle period: contents with no downloads left are let go. */
    @Synchronized
    fun handleIdle() {
        idleHandled = true
        managers.values.removeAll { it.currentDownloads.isEmpty() }
    }

    fun notifyStartCommand() {
        idleHandled = false
    }

    @Synchronized
    internal fun remove(manager: DownloadManagerWrapper) = managers.values.remove(manager)

    @Synchronized
    private fun managers() = managers.values.toList()
}
