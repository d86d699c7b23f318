/*
 * Drives OfflineDownloadManager instances against one BitmovinDownloadService that Robolectric
 * builds. Each service start the managers request is passed into onStartCommand by hand. Each
 * Content ties one OfflineContent to its manager and to the DownloadManager that
 * DownloadManagerRegistry returns for it. It records what that DownloadManager reported, what the
 * listener callbacks said and which OfflineEvents arrived. The tests check that adding, pausing,
 * resuming, removing and error broadcasts affect only the content they target. The service must be
 * created before a content does any work. After each test every manager is released, the service
 * destroyed and the global OfflineConfig reset.
 */
package com.bitmovin.player.offline.service

import android.content.Intent
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.download.DownloadManagerRegistry
import com.bitmovin.player.core.offline.OfflineContentPaths
import com.bitmovin.player.offline.OfflineContent
import com.tv.willow.MainLooperWait
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import java.util.Collections

/** The host sends each command the offline manager starts to the download service, as Android would. */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadsTest {
    /**
     * Each content's offline files go under this folder, which the rule deletes after each test.
     */
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One service controller serves every content in a test. deliver feeds each captured start
     * into it.
     */
    private val service = Robolectric.buildService(BitmovinDownloadService::class.java)
    /**
     * Incremented before each use, so the first start gets id 1 and each later start a new id.
     */
    private var startId = 0
    /**
     * Every Content adds itself here in init, so tearDown can release each manager.
     */
    private val contents = mutableListOf<Content>()

    /**
     * The source URL ends in .mpd for Dash and .mp4 for any other type. Each subtitle name fills
     * every text field of its track, and the tests later pick the track by that same name as an
     * option id.
     */
    private inner class Content(name: String, vararg subtitles: String, type: SourceType = SourceType.Dash) :
        OfflineContentManagerListener {
        val offline = OfflineContent(SourceConfig("https://media.streamco.example/$name.${if (type == SourceType.Dash) "mpd" else "mp4"}", type).apply {
            title = name
            subtitles.forEach { addSubtitleTrack(SubtitleTrack("https://media.streamco.example/$it.vtt", "text/vtt", it, it, false, it)) }
        }, folder.root.path, name)
        // What the DownloadManager reported for this content, in order, as id:state or id:removed.
        val heard = mutableListOf<String>()
        // Synchronized so the test thread can poll its size while the callbacks add to it.
        val said: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val events = mutableListOf<OfflineEvent>()
        // The same DownloadManager the service acts on for this content. Its current downloads and
        // reported changes show what each command reached.
        val downloads: DownloadManager = DownloadManagerRegistry.downloadManagerFor(offline, app, "")
        var options: OfflineContentOptions? = null
        val manager = OfflineDownloadManager(offline, this, { events += it }, app, BitmovinDownloadService::class.java,
            { true }, { DrmLicenseInformation(0, 0) }, ScopeProvider.create())

        // Registers the content for tearDown and records every change and removal its
        // DownloadManager reports.
        init {
            contents += this
            downloads.addListener(object : DownloadManager.Listener {
                override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
                    heard += "${download.request.id}:${download.state}"
                }

                override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                    heard += "${download.request.id}:removed"
                }
            })
        }

        // A snapshot of the current downloads as id:state, in list order. Removed downloads drop
        // out of it.
        fun states() = downloads.currentDownloads.map { "${it.request.id}:${it.state}" }

        // Requests the options and waits until onOptionsAvailable stores them. It then sets the
        // action on the listed ids and clears it on every other entry. Finally it processes the
        // options and hands the resulting service starts to the service.
        fun choose(action: OfflineOptionEntryAction, vararg ids: String) {
            manager.getOptions()
            waitFor { options != null }
            options!!.entries.forEach { it.action = if (it.id in ids) action else null }
            manager.process(options!!)
            deliver()
        }

        override fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions?) {
            this.options = options
        }

        override fun onSuspended(sourceConfig: SourceConfig) { said += "suspended" }
        override fun onResumed(sourceConfig: SourceConfig) { said += "resumed" }
        override fun onProgress(sourceConfig: SourceConfig, progress: Float) {}
        override fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions?) {}
    }

    /**
     * Polls the condition through MainLooperWait for at most five seconds.
     */
    private fun waitFor(done: () -> Boolean) = MainLooperWait.until({ done() }, Duration.ofSeconds(5))

    /** Hands every service start the code made to the service. */
    private fun deliver() {
        // Loops until Robolectric has no started service left to hand over. Each captured intent
        // goes to onStartCommand with the next start id. Starts made while handling one intent are
        // picked up on the next pass.
        while (true) service.withIntent(shadowOf(app).nextStartedService ?: return).startCommand(0, ++startId)
    }

    private fun twoContents(): Pair<Content, Content> {
        // Set before any manager exists, so a content's second download stays queued. b's video
        // still downloads beside a's, which shows the limit counts per DownloadManager.
        OfflineContentManager.offlineConfig = OfflineConfig(maxSimultaneousDownloads = 1)
        // The service has to exist before choose delivers the first start command.
        service.create()
        // a gets video plus the en subtitle, leaving hi unchosen; b gets video only.
        return Content("match-a", "en", "hi").apply { choose(OfflineOptionEntryAction.Download, "video", "en") } to
            Content("match-b").apply { choose(OfflineOptionEntryAction.Download, "video") }
    }

    @After
    fun tearDown() {
        // Managers are released before the service goes away. The static config is reset so the
        // one-at-a-time limit does not carry into the next test.
        contents.forEach { it.manager.release() }
        service.destroy()
        OfflineContentManager.offlineConfig = OfflineConfig()
    }

    @Test
    fun addPutsTheChosenOptionsIntoThatContentsManagerOnly() {
        val (a, b) = twoContents()
        // one download at a time, as the OfflineConfig says: the subtitle waits queued
        assertEquals(listOf("video:${Download.STATE_DOWNLOADING}", "en:${Download.STATE_QUEUED}"), a.states())
        assertEquals(listOf("video:${Download.STATE_DOWNLOADING}"), b.states())
        assertTrue(a.heard.containsAll(listOf("video:${Download.STATE_DOWNLOADING}", "en:${Download.STATE_QUEUED}")))
        // b never hears of an en download, so a's subtitle request did not reach b's
        // DownloadManager.
        assertFalse(b.heard.any { it.startsWith("en") })
    }

    @Test
    fun pauseAndResumeReachOnlyThatContentsManager() {
        val (a, b) = twoContents()
        // Waits out the three entries the add produces, so the next entry counted is the
        // suspend's.
        waitFor { a.said.size == 3 } // the add: queued, started, queued
        a.manager.suspend()
        deliver()
        assertTrue(a.downloads.downloadsPaused)
        // Suspending moves a's downloading video back to queued, while b's video keeps
        // downloading.
        assertEquals(listOf("video:${Download.STATE_QUEUED}", "en:${Download.STATE_QUEUED}"), a.states())
        assertTrue("video:${Download.STATE_QUEUED}" in a.heard)
        assertEquals(listOf("video:${Download.STATE_DOWNLOADING}"), b.states())
        // The suspend callback arrives as the fourth entry.
        waitFor { a.said.size == 4 }
        assertEquals("suspended", a.said.last())

        a.manager.resume()
        deliver()
        assertFalse(a.downloads.downloadsPaused)
        // After resuming, the one-download limit still applies, so video downloads again and en
        // stays queued.
        assertEquals(listOf("video:${Download.STATE_DOWNLOADING}", "en:${Download.STATE_QUEUED}"), a.states())
        waitFor { a.said.size == 5 }
        assertEquals("resumed", a.said.last())
    }

    @Test
    fun removeTakesOutOnlyThatContentsDownloads() {
        val (a, b) = twoContents()
        // Choosing Delete for en alone removes that track and leaves a's video downloading.
        a.choose(OfflineOptionEntryAction.Delete, "en")
        assertEquals(listOf("video:${Download.STATE_DOWNLOADING}"), a.states())
        assertTrue("en:removed" in a.heard)

        // deleteAll removes b's only download, and a's video is left untouched.
        b.manager.deleteAll()
        deliver()
        assertEquals(listOf<String>(), b.states())
        assertTrue("video:removed" in b.heard)
        assertEquals(listOf("video:${Download.STATE_DOWNLOADING}"), a.states())
    }

    @Test
    fun removingAWholeMp4ContentDeletesItsDataFolderAndReportsIt() {
        service.create()
        val clip = Content("clip", type = SourceType.Progressive).apply { choose(OfflineOptionEntryAction.Download, "video") }
        // A file is written into the content's data folder, so the check proves deleteAll removes
        // a folder with contents, not just an empty one.
        val data = File(OfflineContentPaths.getDataFolderPath(clip.offline)).apply { mkdirs(); resolve("clip.mp4").writeText("mp4") }
        clip.manager.deleteAll()
        deliver()
        assertFalse(data.exists())
        assertTrue("video:removed" in clip.heard)
    }

    @Test
    fun unknownCommandOrMissingContentIsIgnoredWithAnError() {
        val (a, _) = twoContents()
        val unknown = Intent(app, BitmovinDownloadService::class.java).setAction("com.streamco.example.UNKNOWN")
        val noContent = DownloadService.buildPauseDownloadsIntent(app, BitmovinDownloadService::class.java, false)
        // Both intents are sent straight to onStartCommand, not through deliver. The service still
        // answers START_STICKY for each, and it logs the two errors under
        // BitmovinBaseDownloadService in this order.
        assertEquals(android.app.Service.START_STICKY, service.get().onStartCommand(unknown, 0, ++startId))
        assertEquals(android.app.Service.START_STICKY, service.get().onStartCommand(noContent, 0, ++startId))
        val errors = ShadowLog.getLogsForTag("BitmovinBaseDownloadService").filter { it.type == Log.ERROR }.map { it.msg }
        assertEquals(listOf("Ignored unrecognized action: com.streamco.example.UNKNOWN",
            "Ignored PAUSE_DOWNLOADS: Missing offline_content extra"), errors)
        // The pause intent that names no content must not pause a's downloads.
        assertFalse(a.downloads.downloadsPaused)
    }

    @Test
    fun errorBroadcastBecomesAnErrorEventOfThatContentOnly() {
        val (a, b) = twoContents()
        // The broadcast carries a's contentID, an error code and a message under the service's
        // callback keys.
        fun broadcast(code: Int) = LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent(BitmovinBaseDownloadService.ACTION_CALLBACK_ERROR)
                .putExtra(BitmovinBaseDownloadService.KEY_CALLBACK_SOURCE, a.offline.contentID)
                .putExtra(BitmovinBaseDownloadService.KEY_CALLBACK_ERROR_CODE, code)
                .putExtra(BitmovinBaseDownloadService.KEY_CALLBACK_ERROR_MESSAGE, "licence refused"))
        // 3301 maps to OfflineErrorCode.DrmGeneral. 4242 belongs to no family and comes out as
        // OfflineErrorCode.General instead of throwing as ErrorCode.fromValue does.
        broadcast(3301)
        broadcast(4242)
        // LocalBroadcastManager delivers through the main looper, so it is idled before events is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(OfflineErrorCode.DrmGeneral, OfflineErrorCode.General),
            a.events.map { (it as OfflineEvent.Error).code })
        // Events go only to the content whose ID the broadcast carried.
        assertEquals(listOf<OfflineEvent>(), b.events)
    }
}
