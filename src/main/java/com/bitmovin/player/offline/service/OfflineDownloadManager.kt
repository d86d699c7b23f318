/*
 * Manages the offline download of one piece of content. User actions (process, resume, suspend,
 * delete all) are sent as commands to a download service class, while progress, completion,
 * warnings and errors reach a listener and an event emitter. Those events come from a downloader
 * built once at construction and from local error broadcasts. Options are read by coroutines on a
 * main scope that poll the downloader on the IO dispatcher until it is prepared or has failed.
 * Public methods throw IllegalStateException after release, which unregisters the receiver,
 * cancels the scope and drops the context and listener.
 */
package com.bitmovin.player.offline.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.deficiency.exception.DrmSessionException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.ErrorMessageFormatter
import com.bitmovin.player.core.deficiency.SourceWarningMapper
import com.bitmovin.player.core.downloader.OfflineDownloadListener
import com.bitmovin.player.core.drm.DrmLicenseStore
import com.bitmovin.player.core.event.OfflineEventEmitter
import com.bitmovin.player.core.manager.FileSizeCalculator
import com.bitmovin.player.core.manager.InternalOfflineContentManager
import com.bitmovin.player.core.manager.NetworkConnectionStateProvider
import com.bitmovin.player.core.manifest.ManifestParser
import com.bitmovin.player.core.manifest.ManifestTrack
import com.bitmovin.player.core.manifest.ThumbnailSource
import com.bitmovin.player.core.offline.OfflineContentPaths
import com.bitmovin.player.core.offline.OfflineDownloaderFactory
import com.bitmovin.player.core.offline.UserAgentProvider
import com.bitmovin.player.core.options.OfflineOptionsMapper
import com.bitmovin.player.offline.OfflineContent

import java.io.File
import java.io.IOException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal class OfflineDownloadManager(
    private val offlineContent: OfflineContent,
    private var listener: OfflineContentManagerListener?,
    private val eventEmitter: OfflineEventEmitter,
    context: Context,
    private val downloadServiceClass: Class<out BitmovinDownloadService>,
    private val networkConnectionStateProvider: NetworkConnectionStateProvider,
    private val getRemainingLicenseDuration: (ByteArray) -> DrmLicenseInformation,
    private val scopeProvider: ScopeProvider,
) : InternalOfflineContentManager {

    /**
     * Only the application context is kept. Release sets it to null, and getContext throws from
     * then on.
     */
    private var context: Context? = context.applicationContext
    /**
     * Computed once at construction, so it relies on the context property above already being
     * assigned, since property initializers run in declaration order.
     */
    private val userAgent = UserAgentProvider.getUserAgent(getContext())
    /**
     * The options fetch and the completion report both run here, so cancelling this scope in
     * release stops both.
     */
    private val scope = scopeProvider.createMainScope("OfflineDownloadManager")

    /**
     * Set once by release and never reset. Every downloader and broadcast callback checks it
     * first, so events arriving after release are dropped.
     */
    private var isReleased = false
    /**
     * Holds only the latest options request; getOptions cancels the previous one before launching
     * a new one.
     */
    private var optionsJob: Job? = null
    /**
     * Holds only the latest completion report; onCompleted cancels the previous one before
     * launching a new one.
     */
    private var processingJob: Job? = null

    /**
     * Turns error broadcasts received through LocalBroadcastManager into OfflineEvent.Error, but
     * only for this manager's content.
     */
    private var downloadReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (isReleased) return

            if (CALLBACK_ERROR != intent.action) {
                return
            }

            // Broadcasts for all content share one action, so those with no id or a different id
            // are ignored.
            val contentId = intent.getStringExtra(ID_EXTRA)
                ?: return

            if (contentId != offlineContent.contentID) {
                return
            }

            // -1 is the default when the extra is absent, so a broadcast without a code is
            // ignored.
            val errorCode = intent.getIntExtra(ERROR_CODE_EXTRA, -1)
                .takeIf { it != -1 }
                ?: return

            val errorMessage = intent.getStringExtra(ERROR_MESSAGE_EXTRA)
                ?: return

            // Unknown numeric codes fall back to General, so the broadcast message is still
            // reported.
            val errorType = OfflineErrorCode.fromValue(errorCode)
                ?: OfflineErrorCode.General

            val errorEvent = OfflineEvent.Error(code = errorType, message = errorMessage)

            eventEmitter.emit(errorEvent)
        }
    }

    /**
     * Warnings from the downloader are mapped from source warning codes to offline warning codes
     * before being emitted.
     */
    private val downloader = OfflineDownloaderFactory.create(
        offlineContent,
        userAgent,
        context,
        { code, message ->
            val sourceWarning = SourceWarningMapper.toOfflineWarningCode(code)
            eventEmitter.emit(OfflineEvent.Warning(sourceWarning, message))
        },
    ).apply {
        setListener(
            object : OfflineDownloadListener {
                override fun onProgress(progress: Float) {
                    if (isReleased) return

                    notifyProgress(progress)
                }

                override fun onResumed() {
                    if (isReleased) return

                    notifyResumed()
                }

                override fun onSuspended() {
                    if (isReleased) return

                    notifySuspended()
                }

                override fun onOptionsUpdated() {
                    if (isReleased) return

                    // Re-runs getOptions, which cancels any fetch in progress and starts a new
                    // one. The isReleased check above keeps getOptions from throwing after
                    // release.
                    this@OfflineDownloadManager.getOptions()
                }

                override fun onCompleted() {
                    if (isReleased) return

                    // Cancels an earlier completion report so that repeated completions notify
                    // once, using the latest run.
                    processingJob?.cancel()

                    // Completion waits until the downloader is prepared or has failed; after a
                    // failure the listener receives null options.
                    processingJob = scope.launch {
                        val options = awaitOptions()
                        notifyCompleted(options)
                    }
                }

                override fun onError(errorType: OfflineErrorCode, errorMessage: String?, cause: Exception?) {
                    if (isReleased) return

                    // A null message is formatted as an empty string.
                    val message = ErrorMessageFormatter.getOfflineErrorMessage(context, errorType, errorMessage.orEmpty())
                    val event = OfflineEvent.Error(code = errorType, message = message, cause = cause)
                    eventEmitter.emit(event)
                }
            },
        )
    }

    /**
     * Registered on construction and unregistered only in release, so release must be called to
     * detach the receiver.
     */
    init {
        LocalBroadcastManager.getInstance(context).registerReceiver(
            downloadReceiver,
            IntentFilter().apply { addAction(CALLBACK_ERROR) },
        )
    }

    /**
     * Always asks for offline data only. See createOfflineSourceConfig for when this is null or
     * throws.
     */
    @get:Synchronized
    @get:Throws(DrmLicenseKeyExpiredException::class, IOException::class)
    override val offlineSourceConfig: OfflineSourceConfig?
        get() = createOfflineSourceConfig(true)

    /**
     * Recomputed on every access as the size of everything under the content's root path.
     */
    override val usedStorage: Long
        get() {
            ensureNotReleased()
            return FileSizeCalculator.calculateSize(File(OfflineContentPaths.getRootPath(offlineContent)))
        }

    @Synchronized
    override fun getOptions() {
        ensureNotReleased()
        // Cancelling first means a fetch that is still waiting stops at its cancellation check
        // instead of notifying with stale results.
        optionsJob?.cancel()

        optionsJob = scope.launch {
            fetchOptions()
        }
    }

    @Synchronized
    override fun deleteAll() {
        ensureNotReleased()

        // Removal is done by the download service; this only sends the command.
        BitmovinBaseDownloadService
            .sendRemoveAllDownloads(getContext(), downloadServiceClass, offlineContent, true)
    }

    @Synchronized
    override fun release() {
        // A second call to release throws here, because isReleased is already true.
        ensureNotReleased()
        // After release the users of the offline content manager should not be able to do anything
        // with it.
        isReleased = true

        // Unregistered while the context is still set, because getContext throws once the context
        // is null below.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver)

        // The listener is detached before the downloader is released, so teardown cannot call back
        // into this manager.
        downloader.setListener(null)
        downloader.release()
        // Cancels pending options and completion coroutines.
        scope.cancel()
        context = null
        listener = null
    }

    @Synchronized
    override fun resume() {
        ensureNotReleased()

        BitmovinBaseDownloadService
            .sendResumeDownloads(getContext(), downloadServiceClass, offlineContent, true)
    }

    @Synchronized
    override fun suspend() {
        ensureNotReleased()

        BitmovinBaseDownloadService
            .sendPauseDownloads(getContext(), downloadServiceClass, offlineContent, true)
    }

    @Synchronized
    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        ensureNotReleased()

        // Without a connection, processing is refused only if some entry requests a download. For
        // example, options that only delete entries still go ahead, so the removals are sent.
        if (!networkConnectionStateProvider.isConnected()) {
            val options = offlineContentOptions.run(OfflineOptionsMapper::getAllEntries)
            val containsDownloads = options.any { it.action == OfflineOptionEntryAction.Download }

            if (containsDownloads) {
                throw NoConnectionException("No network connection available")
            }
        }

        // A null or empty list sends nothing. The add command is sent before the remove command,
        // each independently, with the ids copied into an ArrayList for the service.
        downloader.downloadRequestsFor(offlineContentOptions)
            ?.ifEmpty { null }
            ?.also {
                BitmovinBaseDownloadService
                    .sendAddDownloads(getContext(), downloadServiceClass, ArrayList(it), offlineContent, true)
            }

        downloader.idsToRemove(offlineContentOptions)
            ?.ifEmpty { null }
            ?.also {
                BitmovinBaseDownloadService
                    .sendRemoveDownloads(getContext(), downloadServiceClass, ArrayList(it), offlineContent, true)
            }
    }

    /**
     * The context is null only after release, so this throws the same message as
     * ensureNotReleased.
     */
    private fun getContext(): Context {
        return context
            ?: throw IllegalStateException("You must not use the OfflineContentManager after it has been released.")
    }

    /**
     * Every notification passes the content's source config and does nothing once the listener has
     * been cleared by release.
     */
    private fun notifyOptionsAvailable(options: OfflineContentOptions?) {
        listener?.onOptionsAvailable(offlineContent.sourceConfig, options)
    }

    private fun notifySuspended() {
        listener?.onSuspended(offlineContent.sourceConfig)
    }

    private fun notifyProgress(progress: Float) {
        listener?.onProgress(offlineContent.sourceConfig, progress)
    }

    private fun notifyResumed() {
        listener?.onResumed(offlineContent.sourceConfig)
    }

    private fun notifyCompleted(offlineOptions: OfflineContentOptions?) {
        listener?.onCompleted(offlineContent.sourceConfig, offlineOptions)
    }

    private fun ensureNotReleased() {
        if (isReleased) {
            throw IllegalStateException("You must not use the OfflineContentManager after it has been released.")
        }
    }

    /**
     * Runs on the main scope; the waiting itself happens on the IO dispatcher inside awaitOptions.
     */
    private suspend fun fetchOptions() {
        val options = awaitOptions()

        // Checks for cancellation again after the IO wait, so a cancelled or replaced fetch
        // neither notifies nor emits.
        coroutineContext
            .ensureActive()

        // Null here means the downloader failed; that is reported as a NoOptionsAvailable error
        // rather than a listener call.
        if (options != null) {
            notifyOptionsAvailable(options)
        } else {
            val message = ErrorMessageFormatter.getDefaultOfflineErrorMessage(
                getContext(),
                OfflineErrorCode.NoOptionsAvailable,
            )

            eventEmitter.emit(
                OfflineEvent.Error(
                    code = OfflineErrorCode.NoOptionsAvailable,
                    message = message,
                ),
            )
        }
    }

    // Waits until the downloader is either prepared or has failed.
    private suspend fun awaitOptions(): OfflineContentOptions? = withContext(scopeProvider.dispatchers.io) {
        // Polls with yield instead of waiting on a signal, so an IO thread keeps looping until one
        // of the flags changes. Cancellation is picked up at each yield.
        while (!downloader.isPrepared() && !downloader.hasFailed()) {
            yield()
        }

        if (downloader.hasFailed()) {
            null
        } else {
            downloader.options
        }
    }

    @Throws(IOException::class)
    private fun loadDrmLicense(offlineContent: OfflineContent): ByteArray? {
        // A missing license, or one whose remaining duration is zero or less, throws
        // DrmLicenseKeyExpiredException, which is not caught here and reaches the caller.
        // UnsupportedDrmException and DrmSessionException from the duration lookup are instead
        // emitted as error events, and the license bytes are still returned.
        val drmLicenseKey = DrmLicenseStore.open(OfflineContentPaths.getDrmLicensePath(offlineContent)).readLicense().also {
            try {
                if (it == null) {
                    throw DrmLicenseKeyExpiredException(
                        """No offline DRM data are stored. Possible causes are:
        -They have been deleted.
        -The license is not allowed to be stored offline and thus doesn't exist.""",
                    )
                }

                val licenseInfo: DrmLicenseInformation = getRemainingLicenseDuration.invoke(it)

                // For example, a licenseDuration of 0 already counts as expired.
                if (licenseInfo.licenseDuration <= 0) {
                    throw DrmLicenseKeyExpiredException()
                }
            } catch (e: UnsupportedDrmException) {
                val message = ErrorMessageFormatter.getSourceErrorMessage(getContext(), SourceErrorCode.DrmUnsupported)

                eventEmitter.emit(
                    OfflineEvent.Error(
                        code = OfflineErrorCode.DrmUnsupported,
                        message = message,
                        cause = e,
                    ),
                )
            } catch (e: DrmSessionException) {
                val message = ErrorMessageFormatter.getFormattedSourceErrorMessage(
                    getContext(),
                    SourceErrorCode.DrmGeneral,
                    e.message.orEmpty(),
                )

                eventEmitter.emit(
                    OfflineEvent.Error(
                        code = OfflineErrorCode.DrmGeneral,
                        message = message,
                        cause = e,
                    ),
                )
            }
        }

        return drmLicenseKey
    }

    @Synchronized
    @Throws(DrmLicenseKeyExpiredException::class, IOException::class)
    fun createOfflineSourceConfig(useOfflineDataOnly: Boolean): OfflineSourceConfig? {
        ensureNotReleased()

        // Parses the manifest saved at the data path. The !! throws NullPointerException if
        // selectTracks returns null.
        val tracks: Array<ManifestTrack> = ManifestParser
            .parse(OfflineContentPaths.getDataPath(offlineContent))
            .selectTracks(*OfflineDownloaderFactory.trackTypes)!!

        var hasMatchingTrack = false

        // The config is built only if at least one selected track has type 3; otherwise the method
        // returns null.
        for (track in tracks) {
            if (track.type == 3) {
                hasMatchingTrack = true
                break
            }
        }

        if (!hasMatchingTrack) {
            return null
        }

        // The license is read only when the source config has a DRM config; otherwise no DRM data
        // is passed on.
        val offlineDrmData = if (offlineContent.sourceConfig.drmConfig != null) {
            loadDrmLicense(offlineContent)
        } else {
            null
        }

        val config = OfflineSourceConfig.fromSourceConfig(
            offlineContent.sourceConfig,
            OfflineContentPaths.getAssetPath(offlineContent),
            offlineDrmData,
            OfflineContentPaths.getDataPath(offlineContent),
            useOfflineDataOnly,
            offlineContent.resourceIdentifierCallback,
        )

        // Only a config that already has a thumbnail track is changed. Each matching track sets
        // the same local thumbnail file path, so any number of matches gives the same result as
        // one.
        if (config.getThumbnailTrack() != null) {
            val thumbnailTracks = ArrayList<ManifestTrack>()

            for (track in tracks) {
                if (track.source is ThumbnailSource && track.type == 3) {
                    thumbnailTracks.add(track)
                }
            }

            for (thumbnailTrack in thumbnailTracks) {
                val thumbnailPath = OfflineContentPaths.getThumbnailFile(offlineContent).absolutePath

                config.setThumbnailTrack(ThumbnailTrack(thumbnailPath))
            }
        }

        return config
    }

    private companion object {
        /**
         * The action and extra keys must match the ones used by whoever sends these broadcasts, or
         * onReceive ignores them.
         */
        private const val CALLBACK_ERROR = "com.bitmovin.player.callback.error"
        private const val ID_EXTRA = "callback_source"
        private const val ERROR_CODE_EXTRA = "error_code"
        private const val ERROR_MESSAGE_EXTRA = "error_message"
    }
}
