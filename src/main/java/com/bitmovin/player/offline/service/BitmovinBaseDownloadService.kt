/*
 * Runs an Android download service that routes each start command to a download manager chosen by
 * DownloadManagerRegistry from the command's OfflineContent extra. Manager events are passed on to
 * a state notifier, the DRM handler and subclass callbacks, and DRM errors go out as local
 * broadcasts. onCreate must run before anything else, because it fills the lateinit helpers and
 * registers this service as a registry listener; onDestroy undoes that. After each command the
 * service keeps its foreground notification up and stops itself once the registry and the license
 * helper are both idle.
 */
package com.bitmovin.player.offline.service

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.util.Log
import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.downloadmanager.DownloadManagerWrapper
import com.bitmovin.player.core.offline.OfflineContentPaths
import com.bitmovin.player.core.offline.UserAgentProvider
import com.bitmovin.player.core.download.DownloadManagerRegistry
import com.bitmovin.player.core.offlineservice.DownloadRequirementsController
import com.bitmovin.player.core.offlineservice.DownloadStateNotifier
import com.bitmovin.player.core.offlineservice.DrmLicenseManager
import com.bitmovin.player.core.offlineservice.LicenseHelper
import com.bitmovin.player.core.error.ErrorMessageFormatter
import com.bitmovin.player.core.mimetype.MimeTypes
import com.bitmovin.player.offline.OfflineContent
import java.io.File

/**
 * Subclasses supply the notification, requirements and scheduler. The constructor calls start() on
 * ioHandlerThread, so the thread passed in must not have been started already, because a Java
 * thread can be started only once. The io thread's looper backs the state notifier, the DRM error
 * callback and the scheduled notification updates.
 */
public abstract class BitmovinBaseDownloadService(
    foregroundNotificationId: Int,
    foregroundNotificationUpdateInterval: Long,
    channelId: String?,
    channelNameResourceId: Int,
    channelDescriptionResourceId: Int,
    ioHandlerThread: HandlerThread,
    private val drmHandler: DrmLicenseManager
) : DownloadService(
    foregroundNotificationId,
    foregroundNotificationUpdateInterval,
    channelId,
    channelNameResourceId,
    channelDescriptionResourceId
), DownloadManager.Listener {

    /**
     * Bound to the io thread's looper; onDestroy quits that looper, so later posts to this handler
     * are no longer run.
     */
    private val handler = Handler(ioHandlerThread.apply { start() }.looper)
    private val downloadEventHandler = DownloadStateNotifier(handler)
    /**
     * These three lateinit fields are set only in initialize(), called from onCreate; any command
     * or callback that reads them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var licenseHelper: LicenseHelper
    private lateinit var userAgent: String
    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Replaces the inherited updater with the inner updater only when one is already present, so a
     * service built without a foreground notification keeps a null updater and never calls
     * startForeground.
     */
    init {
        foregroundNotificationUpdater.takeIf { it != null }?.let {
            foregroundNotificationUpdater = BitmovinForegroundNotificationUpdater(
                foregroundNotificationId,
                foregroundNotificationUpdateInterval
            )
        }
    }

    /**
     * Hook called after every change or removal with the converted state, and with isDeleted set
     * for removals. It runs on whichever thread delivers the DownloadManager.Listener callbacks.
     */
    protected open fun onTaskStateChanged(downloadState: BitmovinDownloadState) {
        // to be overridden
    }

    /**
     * initialize() must come first, because notification, idle and command handling all read
     * licenseHelper, userAgent and localBroadcastManager.
     */
    public override fun onCreate() {
        initialize()

        // A channel is created only when a channel id was given, using the resource ids passed to
        // the constructor and low importance.
        channelId?.let {
            NotificationUtil.createNotificationChannel(
                this,
                it,
                channelNameResourceId,
                channelDescriptionResourceId,
                NotificationUtil.IMPORTANCE_LOW
            )
        }

        // The controller gets a scheduler only when a foreground notification is used and the
        // platform level is below Android 12 (S); otherwise it gets null.
        val scheduler = if (foregroundNotificationUpdater != null
            && EnvironmentUtil.buildSdkInt < Build.VERSION_CODES.S
        ) getScheduler() else null
        val requirements = getRequirements()

        val downloadRequirementsController = DownloadRequirementsController(
            applicationContext,
            scheduler,
            requirements
        )

        // The controller is stored globally so that onIdle can ask it whether the service may
        // stop; onDestroy sets it back to null.
        DownloadManagerRegistry.setRequirementsController(downloadRequirementsController)
        DownloadManagerRegistry.setRequirements(getRequirements(), this)
    }

    override fun getForegroundNotification(
        downloads: List<Download>,
        notMetRequirements: Int
    ): Notification {
        val downloadStates = downloads.map { download ->
            toDownloadState(download)
        }.toTypedArray()
        return getForegroundNotification(downloadStates)
    }

    protected abstract fun getForegroundNotification(downloadStates: Array<BitmovinDownloadState>): Notification

    public abstract fun getRequirements(): Requirements
    
    protected abstract override fun getScheduler(): Scheduler
    
    override fun getDownloadManager(): DownloadManager {
        return null!!
    }

    /**
     * The listener is removed and the controller is cleared before the looper quits, so no
     * callback reaches a destroyed service and any later onIdle finds no controller and does
     * nothing.
     */
    public override fun onDestroy() {
        isDestroyed = true
        licenseHelper.release()
        DownloadManagerRegistry.removeListener(this)
        DownloadManagerRegistry.setRequirementsController(null)
        foregroundNotificationUpdater?.stopPeriodicUpdates()
        handler.looper.quitSafely()
    }

    /**
     * Delegates to the registry, so the count spans every manager it holds.
     */
    protected fun getCompletedTaskCount() =
        DownloadManagerRegistry.completedTaskCount()

    /**
     * The inherited notification update runs first, then a restart if needed, then the notifier,
     * the DRM handler and the subclass hook, in that order.
     */
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: java.lang.Exception?
    ) {
        notifyDownloadChanged(download)

        // If the service had stopped itself but the new state still needs it running, it is
        // started again through startServiceIfNeeded.
        if (isStopped && needsStartedService(download.state)) {
            startServiceIfNeeded()
        }
        val offlineContent = offlineContentOf(download)

        downloadEventHandler.onDownloadChanged(offlineContent, download)
        drmHandler.onDownloadChanged(offlineContent, download, this)
        onTaskStateChanged(toDownloadState(download))
    }

    /**
     * Kotlin binds && tighter than ||. The data-folder path is therefore taken for a DASH, HLS or
     * Smooth Streaming request with no stream keys, for any MP4 request, or while recovery is
     * pending with a recovery count of 0. Example: an HLS request with two stream keys and no
     * pending recovery goes to the else branch instead. In both branches the subclass is told
     * about the deletion afterwards.
     */
    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        notifyDownloadRemoved()
        val content = offlineContentOf(download)

        if (
            (download.request.mimeType == MimeTypes.Dash.mimeType ||
                download.request.mimeType == MimeTypes.Hls.mimeType ||
                download.request.mimeType == MimeTypes.SmoothStreaming.mimeType) &&
            download.request.streamKeys.isEmpty() ||
            download.request.mimeType == MimeTypes.ContainerMimeType.Mp4.mimeType ||
            downloadManager.isRecoveryPending && downloadManager.recoveryCount == 0
        ) {
            // Deletes the whole data folder of the content, then lets a DownloadManagerWrapper
            // know that its content is gone.
            val dataLocation = File(OfflineContentPaths.getDataFolderPath(content))
            deleteRecursively(dataLocation)
            (downloadManager as? DownloadManagerWrapper)?.notifyContentDeleted()
        } else {
            // Only partial removals reach the notifier and the DRM handler.
            downloadEventHandler.onDownloadRemoved(content, download)
            drmHandler.onDownloadRemoved(content, download, this)
        }
        onTaskStateChanged(toDownloadState(download, isDeleted = true))
    }

    /**
     * The registry-wide idle step runs once, guarded by isIdleHandled. The service-level onIdle,
     * which may stop the service, needs both the registry and the license helper to be idle.
     */
    override fun onIdle(downloadManager: DownloadManager) {
        val isIdle = DownloadManagerRegistry.isIdle()
        if (!DownloadManagerRegistry.isIdleHandled() && isIdle) {
            DownloadManagerRegistry.handleIdle()
        }
        if (isIdle && licenseHelper.isIdle()) {
            onIdle()
        }
    }

    /**
     * Pushes the restored download list into the inherited notification state once the manager has
     * loaded it.
     */
    override fun onInitialized(downloadManager: DownloadManager) {
        notifyDownloads(downloadManager.currentDownloads)
    }

    /**
     * lastStartId is kept so that onIdle's stopSelfResult can tell whether a newer start arrived
     * meanwhile.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastStartId = startId
        taskRemoved = false
        // A null intent, which START_STICKY restarts deliver, is treated as ACTION_INIT.
        val action = intent?.action ?: DownloadService.ACTION_INIT
        if (intent != null) {
            // Once any command asks for the foreground, or a RESTART arrives, startedInForeground
            // stays true for later commands.
            startedInForeground = startedInForeground ||
                (intent.getBooleanExtra(DownloadService.KEY_FOREGROUND, false) ||
                    DownloadService.ACTION_RESTART == action)
        }

        // Read once here; only the single-remove and stop-reason handlers use it.
        val contentId = intent?.getStringExtra(DownloadService.KEY_CONTENT_ID)

        when (action) {
            DownloadService.ACTION_ADD_DOWNLOAD -> handleAddDownload(
                intent,
                DownloadManagerRegistry
            )

            ACTION_ADD_DOWNLOADS -> handleAddDownloads(
                intent,
                DownloadManagerRegistry
            )

            // INIT and RESTART need no manager work; they only go on to the notification and idle
            // steps below.
            DownloadService.ACTION_INIT,
            DownloadService.ACTION_RESTART -> {
            }

            DownloadService.ACTION_PAUSE_DOWNLOADS -> handlePauseDownloads(
                intent,
                DownloadManagerRegistry
            )

            DownloadService.ACTION_RESUME_DOWNLOADS -> handleResumeDownloads(
                intent,
                DownloadManagerRegistry
            )

            DownloadService.ACTION_REMOVE_ALL_DOWNLOADS -> handleRemoveAllDownloads(
                intent,
                DownloadManagerRegistry
            )

            ACTION_REMOVE_DOWNLOADS -> handleRemoveDownloads(intent, DownloadManagerRegistry)

            DownloadService.ACTION_REMOVE_DOWNLOAD -> handleRemoveDownload(
                intent,
                DownloadManagerRegistry,
                contentId
            )

            DownloadService.ACTION_SET_STOP_REASON -> handleSetStopReason(
                intent,
                DownloadManagerRegistry,
                contentId
            )

            DownloadService.ACTION_SET_REQUIREMENTS -> handleSetRequirements(
                intent,
                DownloadManagerRegistry
            )

            // Reapplies the subclass's current requirements to the registry and registers the DRM
            // handler again.
            ACTION_RELOAD_CONFIGURATION -> {
                DownloadManagerRegistry.setRequirements(getRequirements(), this)
                registerDrmHandler(drmHandler)
            }

            else -> Log.e(
                "BitmovinBaseDownloadService",
                "Ignored unrecognized action: $action"
            )
        }

        // startForeground(Notification) must be called within 5 seconds of
        // startForegroundService(Intent) as of Oreo.
        DownloadManagerRegistry.notifyStartCommand()
        // The notification is shown only from Android O on, and only if some command started the
        // service in the foreground.
        val updater = if (Util.SDK_INT >= Build.VERSION_CODES.O && startedInForeground)
            foregroundNotificationUpdater
        else
            null
        updater?.showNotificationIfNotAlready()
        // Cleared before the idle check, so that onIdle can set it again if the service stops
        // right away.
        isStopped = false
        if (DownloadManagerRegistry.isIdle() && licenseHelper.isIdle()) {
            // INIT and RESTART never trigger an idle stop here, even when nothing is running.
            if (action != ACTION_INIT && action != ACTION_RESTART) {
                onIdle()
            }
        }

        // Sticky, so the system may restart the service with a null intent, which maps to
        // ACTION_INIT above.
        return START_STICKY
    }

    /**
     * Periodic notification updates always stop here, but the service stops only if the registry
     * holds a controller that allows it. Below Android P with the task removed it calls stopSelf
     * and sets isStopped directly. Otherwise stopSelfResult returns false when a newer start id
     * has arrived, and isStopped then keeps its earlier value.
     */
    override fun onIdle() {
        foregroundNotificationUpdater?.stopPeriodicUpdates()
        DownloadManagerRegistry.requirementsController()?.let {
            if (it.shouldStopService()) {
                if (Util.SDK_INT < Build.VERSION_CODES.P && taskRemoved) {
                    stopSelf()
                    isStopped = true
                } else {
                    isStopped = stopSelfResult(lastStartId) || isStopped
                }
            }
        }
    }

    /**
     * Restarts a stopped service only when requirements have just become met, downloads are not
     * paused and at least one download is queued.
     */
    override fun onWaitingForRequirementsChanged(
        downloadManager: DownloadManager,
        waitingForRequirements: Boolean
    ) {
        if (!waitingForRequirements && !downloadManager.downloadsPaused && isStopped) {
            val anyQueuedDownloads = downloadManager.currentDownloads
                .any { it.state == Download.STATE_QUEUED }

            if (anyQueuedDownloads) {
                startServiceIfNeeded()
            }
        }
    }

    /**
     * Reads downloads and unmet requirements from the registry rather than from one manager, so
     * the notification covers every manager.
     */
    private inner class BitmovinForegroundNotificationUpdater(
        notificationId: Int,
        updateInterval: Long
    ) : ForegroundNotificationUpdater(notificationId, updateInterval) {

        /**
         * Each call puts the service in the foreground with a fresh notification.
         */
        override fun update() {
            val downloads = DownloadManagerRegistry.currentDownloads()
            val requirements = DownloadManagerRegistry.notMetRequirements()
            this@BitmovinBaseDownloadService.startForeground(
                notificationId,
                this@BitmovinBaseDownloadService.getForegroundNotification(downloads, requirements)
            )

            notificationDisplayed = true
            // When periodic updates are on, pending messages on the handler are cleared before the
            // next update is posted, so repeated calls keep only one scheduled update queued.
            if (periodicUpdatesStarted) {
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({ runScheduledUpdate(this) }, updateInterval)
            }
        }

        private fun runScheduledUpdate(updater: BitmovinForegroundNotificationUpdater) {
            updater.update()
        }
    }

    /**
     * With a foreground updater, a RESTART intent is sent through a foreground start, which sets
     * startedInForeground in onStartCommand; without one, a plain INIT start is used. The platform
     * throws IllegalStateException when a start from the background is not allowed; that start is
     * then skipped.
     */
    private fun startServiceIfNeeded() {
        if (foregroundNotificationUpdater != null) {
            try {
                val startIntent = DownloadService.getIntent(
                    this,
                    javaClass,
                    DownloadService.ACTION_RESTART
                )
                startServiceCompat(startIntent)
            } catch (e: IllegalStateException) {
                // Ignore
            }
        } else {
            try {
                val intent = DownloadService.getIntent(
                    this,
                    javaClass,
                    ACTION_INIT
                )
                startService(intent)
            } catch (_: IllegalStateException) {
                // Ignore
            }
        }
    }

    private fun Context.startServiceCompat(intent: Intent): ComponentName? {
        // startForegroundService is only available from Android O on.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    /**
     * Both the content id and the OfflineContent extra must be present; the content id is checked
     * first, and a missing value logs an error and drops the command.
     */
    private fun handleRemoveDownload(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry,
        contentId: String?
    ) {
        if (contentId == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored REMOVE_DOWNLOAD: Missing content_id extra"
            )
            return
        }

        // A removal needs both the content id and the offline content that selects the manager.
        val offlineContent = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (TIRAMISU) and later use the typed getParcelableExtra; older levels use
            // the deprecated untyped form. All handlers below read extras this way.
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<OfflineContent>(
                KEY_OFFLINE_CONTENT
            )
        })

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored REMOVE_DOWNLOAD: Missing offline_content extra"
            )
            return
        }

        // The registry supplies the manager for this content, given the application context and
        // user agent.
        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            removeDownload(contentId)
        }
    }

    /**
     * Removes depth first and returns true when the path is already gone. A failing child does not
     * stop its siblings, because the recursive call is evaluated before && success. The directory
     * itself is deleted only if every child was. Example: a folder with a and b where a fails: b
     * is still deleted, the folder is kept and false is returned. A null listFiles() result counts
     * as no children.
     */
    private fun deleteRecursively(fileOrDirectory: File): Boolean {
        if (!fileOrDirectory.exists()) {
            return true
        }

        val success = if (fileOrDirectory.isDirectory) {
            val files = fileOrDirectory.listFiles()
            var success = true

            files?.forEach { file ->
                success = deleteRecursively(file) && success
            }
            success
        } else {
            true
        }

        return success && fileOrDirectory.delete()
    }

    /**
     * userAgent must be set before registerErrorListener, which passes it on. The registry
     * listener is added last, so that callbacks find every field set.
     */
    private fun initialize() {
        localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // The license helper gets the service's channel id and a fixed notification id of its own.
        licenseHelper = LicenseHelper(
            context = this,
            downloadService = this,
            channelId = channelId,
            notificationId = 795081
        )
        userAgent = UserAgentProvider.getUserAgent(applicationContext)
        registerErrorListener()

        DownloadManagerRegistry.addListener(this)
    }

    /**
     * The callback runs on the io handler. It formats the error text and broadcasts it inside the
     * process under ACTION_CALLBACK_ERROR with the content id, the numeric code and the message.
     */
    private fun registerErrorListener() {
        drmHandler.setErrorCallback(handler, userAgent) { contentId, errorCode, replacements ->
            val errorMessage = ErrorMessageFormatter.format(this, errorCode, *replacements)

            val intent = Intent(ACTION_CALLBACK_ERROR).apply {
                putExtra(KEY_CALLBACK_SOURCE, contentId)
                putExtra(KEY_CALLBACK_ERROR_CODE, errorCode.value)
                putExtra(KEY_CALLBACK_ERROR_MESSAGE, errorMessage)
            }

            localBroadcastManager.sendBroadcast(intent)
        }
        registerDrmHandler(drmHandler)
    }

    /**
     * Both the request and the offline content are required. The stop reason defaults to 0 when
     * absent.
     */
    private fun handleAddDownload(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        val downloadRequest: DownloadRequest? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                DownloadService.KEY_DOWNLOAD_REQUEST,
                DownloadRequest::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(DownloadService.KEY_DOWNLOAD_REQUEST)
        })

        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (downloadRequest == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored ADD_DOWNLOAD: Missing download_request extra"
            )
            return
        }

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored ADD_DOWNLOAD: Missing offline_content extra"
            )
            return
        }

        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            addDownload(
                downloadRequest,
                intent?.getIntExtra(DownloadService.KEY_STOP_REASON, 0) ?: 0
            )
            // Resumes the chosen manager after the add, so adding a download also lifts a pause on
            // that manager.
            resumeDownloads()
        }
    }

    /**
     * A missing or empty request list is rejected. Every request gets the same stop reason, and
     * the manager is resumed once after all adds.
     */
    private fun handleAddDownloads(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        // With a null intent this falls to the else branch, which then yields null.
        val downloadRequests: ArrayList<DownloadRequest>? = (if (intent != null
            && EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU
        ) {
            intent.getParcelableArrayListExtra(
                KEY_DOWNLOAD_REQUESTS,
                DownloadRequest::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayListExtra(KEY_DOWNLOAD_REQUESTS)
        })

        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (downloadRequests == null || downloadRequests.isEmpty()) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored ADD_DOWNLOADS: Missing download_requests extra"
            )
            return
        }

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored ADD_DOWNLOADS: Missing offline_content extra"
            )
            return
        }

        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            downloadRequests.forEach { downloadRequest ->
                addDownload(
                    downloadRequest,
                    intent?.getIntExtra(DownloadService.KEY_STOP_REASON, 0) ?: 0
                )
            }
            resumeDownloads()
        }
    }

    /**
     * An empty id list is rejected like a missing one. The manager is looked up again for each id,
     * always with the same OfflineContent.
     */
    private fun handleRemoveDownloads(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        val contentIds: ArrayList<String>? = intent?.getStringArrayListExtra(KEY_CONTENT_IDS)

        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (contentIds == null || contentIds.isEmpty()) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored REMOVE_DOWNLOADS: Missing content_id extra"
            )
            return
        }

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored REMOVE_DOWNLOADS: Missing offline_content extra"
            )
            return
        }

        contentIds.forEach {
            downloadManagerHandler.downloadManagerFor(
                offlineContent,
                applicationContext,
                userAgent
            ).removeDownload(it)
        }
    }

    /**
     * Removes every download of the manager chosen by the offline content, not of all managers.
     */
    private fun handleRemoveAllDownloads(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored REMOVE_ALL_DOWNLOADS: Missing offline_content extra"
            )
            return
        }

        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            removeAllDownloads()
        }
    }

    /**
     * Resumes only the manager chosen by the offline content.
     */
    private fun handleResumeDownloads(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored RESUME_DOWNLOADS: Missing offline_content extra"
            )
            return
        }

        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            resumeDownloads()
        }
    }

    /**
     * Pauses only the manager chosen by the offline content.
     */
    private fun handlePauseDownloads(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored PAUSE_DOWNLOADS: Missing offline_content extra"
            )
            return
        }

        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            pauseDownloads()
        }
    }

    /**
     * The stop_reason extra must be present; it is checked before the offline content. contentId
     * is passed through unchanged, even when null.
     */
    private fun handleSetStopReason(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry,
        contentId: String?
    ) {
        if (intent == null || !intent.hasExtra(DownloadService.KEY_STOP_REASON)) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored SET_STOP_REASON: Missing stop_reason extra"
            )
            return
        }

        val offlineContent: OfflineContent? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                KEY_OFFLINE_CONTENT,
                OfflineContent::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(KEY_OFFLINE_CONTENT)
        })

        if (offlineContent == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored SET_STOP_REASON: Missing offline_content extra"
            )
            return
        }

        downloadManagerHandler.downloadManagerFor(
            offlineContent,
            applicationContext,
            userAgent
        ).apply {
            setStopReason(contentId, intent.getIntExtra(DownloadService.KEY_STOP_REASON, 0))
        }
    }

    /**
     * Requirements apply through the registry as a whole, so no OfflineContent is needed here.
     */
    private fun handleSetRequirements(
        intent: Intent?,
        downloadManagerHandler: DownloadManagerRegistry
    ) {
        val requirements: Requirements? = (if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                DownloadService.KEY_REQUIREMENTS,
                Requirements::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(DownloadService.KEY_REQUIREMENTS)
        })

        if (requirements == null) {
            Log.e(
                "BitmovinBaseDownloadService",
                "Ignored SET_REQUIREMENTS: Missing requirements extra"
            )
            return
        }

        downloadManagerHandler.setRequirements(requirements, this)
    }

    /**
     * Builders that put the custom actions and extras into intents, and senders that also attach
     * the OfflineContent and start the service.
     */
    public companion object {
        @JvmStatic
        public fun buildAddDownloadsIntent(
            context: Context,
            clazz: Class<out DownloadService>,
            downloadRequests: ArrayList<DownloadRequest>,
            stopReason: Int,
            foreground: Boolean
        ): Intent {
            // The library's getIntent puts the foreground flag into the intent, which
            // onStartCommand reads to set startedInForeground.
            return DownloadService.getIntent(context, clazz, ACTION_ADD_DOWNLOADS, foreground)
                .putParcelableArrayListExtra(KEY_DOWNLOAD_REQUESTS, downloadRequests)
                .putExtra(DownloadService.KEY_STOP_REASON, stopReason)
        }

        @JvmStatic
        public fun buildRemoveDownloadsIntent(
            context: Context,
            clazz: Class<out DownloadService>,
            ids: ArrayList<String>,
            foreground: Boolean
        ): Intent {
            return DownloadService.getIntent(context, clazz, ACTION_REMOVE_DOWNLOADS, foreground)
                .putStringArrayListExtra(KEY_CONTENT_IDS, ids)
        }

        /**
         * Uses stop reason 0, which media3 treats as no stop reason, so the added downloads may
         * start at once.
         */
        @JvmStatic
        public fun sendAddDownloads(
            context: Context,
            clazz: Class<out DownloadService>,
            downloadRequests: ArrayList<DownloadRequest>,
            offlineContent: OfflineContent,
            foreground: Boolean
        ) {
            val downloadIntent =
                buildAddDownloadsIntent(context, clazz, downloadRequests, 0, foreground).apply {
                    putExtra(KEY_OFFLINE_CONTENT, offlineContent)
                }
            // The library helper starts the service in the foreground when foreground is true,
            // which starts the notification path in onStartCommand.
            DownloadService.startService(context, downloadIntent, foreground)
        }

        @JvmStatic
        public fun sendPauseDownloads(
            context: Context,
            clazz: Class<out DownloadService>,
            offlineContent: OfflineContent,
            foreground: Boolean
        ) {
            // Builds on the library's pause intent and adds the OfflineContent that
            // handlePauseDownloads requires.
            val downloadIntent = DownloadService.buildPauseDownloadsIntent(context, clazz, foreground).apply {
                putExtra(KEY_OFFLINE_CONTENT, offlineContent)
            }
            DownloadService.startService(context, downloadIntent, foreground)
        }

        @JvmStatic
        public fun sendRemoveAllDownloads(
            context: Context,
            clazz: Class<out DownloadService>,
            offlineContent: OfflineContent,
            foreground: Boolean
        ) {
            // Without the added OfflineContent extra, handleRemoveAllDownloads would log an error
            // and drop the command.
            val downloadIntent = DownloadService.buildRemoveAllDownloadsIntent(context, clazz, foreground).apply {
                putExtra(KEY_OFFLINE_CONTENT, offlineContent)
            }
            DownloadService.startService(context, downloadIntent, foreground)
        }

        @JvmStatic
        public fun sendRemoveDownloads(
            context: Context,
            clazz: Class<out DownloadService>,
            ids: ArrayList<String>,
            offlineContent: OfflineContent,
            foreground: Boolean
        ) {
            // The id list goes in under KEY_CONTENT_IDS, which handleRemoveDownloads reads.
            val downloadIntent =
                buildRemoveDownloadsIntent(context, clazz, ids, foreground).apply {
                    putExtra(KEY_OFFLINE_CONTENT, offlineContent)
                }
            DownloadService.startService(context, downloadIntent, foreground)
        }

        @JvmStatic
        public fun sendResumeDownloads(
            context: Context,
            clazz: Class<out DownloadService>,
            offlineContent: OfflineContent,
            foreground: Boolean
        ) {
            // Builds on the library's resume intent and adds the OfflineContent that
            // handleResumeDownloads requires.
            val downloadIntent = DownloadService.buildResumeDownloadsIntent(context, clazz, foreground).apply {
                putExtra(KEY_OFFLINE_CONTENT, offlineContent)
            }
            DownloadService.startService(context, downloadIntent, foreground)
        }

        /**
         * Custom actions matched in onStartCommand next to the library's own actions.
         */
        public const val ACTION_REMOVE_DOWNLOADS: String =
            "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOADS"
        public const val ACTION_ADD_DOWNLOADS: String =
            "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOADS"
        public const val ACTION_RELOAD_CONFIGURATION: String =
            "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"

        /**
         * Action and extras of the local error broadcast sent from registerErrorListener.
         */
        public const val ACTION_CALLBACK_ERROR: String = "com.bitmovin.player.callback.error"
        public const val KEY_CALLBACK_SOURCE: String = "callback_source"
        public const val KEY_CALLBACK_ERROR_CODE: String = "error_code"
        public const val KEY_CALLBACK_ERROR_MESSAGE: String = "error_message"

        /**
         * Every manager-level handler needs this extra to pick a manager; a command without it is
         * logged and dropped.
         */
        public const val KEY_OFFLINE_CONTENT: String = "offline_content"
        public const val KEY_CONTENT_IDS: String = "content_ids"
        public const val KEY_DOWNLOAD_REQUESTS: String = "download_requests"
    }
}
