// Stand-in for the player SDK's source factory (renderer part; not served): a source that holds its config and
// the selections set on it and reads its HLS playlist when a player loads it: the master playlist's renditions are
// its video qualities, the first rendition's segments its duration (a playlist without an end is live). It
// decodes nothing.
package com.bitmovin.player.core.source

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.internal.InternalEventEmitter
import java.io.IOException
import java.net.URL

object SourceFactory {
    fun create(sourceConfig: SourceConfig): Source = PlainSource(sourceConfig)
}

object SourceConfigParcelHelper {
    fun creator() = SourceConfig.CREATOR
}

internal class PlainSource(
    override val config: SourceConfig,
    private val events: InternalEventEmitter<SourceEvent> = InternalEventEmitter.create(Handler(Looper.getMainLooper())),
) : Source, EventEmitter<SourceEvent> by events {
    override var isAttachedToPlayer = false
        private set
    override val isActive get() = isAttachedToPlayer
    override var duration = 0.0
        private set
    var isLive = false
        private set
    val isLoaded get() = loadingState == LoadingState.Loaded
    /**
     * One fixed audio track stands in for the manifest's audio tracks, which the player SDK lists
     * from the manifest. The single "auto" audio quality below does the same for the manifest's
     * audio qualities.
     */
    override val availableAudioTracks = listOf(AudioTrack("default"))
    override val availableSubtitleTracks: List<SubtitleTrack> = config.subtitleTracks
    override var availableVideoQualities = emptyList<VideoQuality>()
        private set
    override val availableAudioQualities = listOf(AudioQuality("auto"))
    override val seekableRange get() = TimeRange(0.0, duration)
    override var loadingState = LoadingState.Unloaded
        private set
    override var selectedAudioTrack = availableAudioTracks[0]
    private val off = SubtitleTrack(null, label = "off", id = "off", isDefault = true, language = null)
    override var selectedSubtitleTrack = off
    /** Null while the quality adapts; the best rendition then plays, as nothing measures bandwidth here. */
    private var chosenQuality: VideoQuality? = null
    override val selectedVideoQuality get() = chosenQuality ?: availableVideoQualities.maxBy { it.bitrate }
    override var selectedAudioQuality = availableAudioQualities[0]

    internal fun load(onLoaded: () -> Unit) {
        isAttachedToPlayer = true
        loadingState = LoadingState.Loading
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val master = read(config.url)
                val qualities = master.withIndex().filter { it.value.startsWith("#EXT-X-STREAM-INF:") }.map { (i, line) ->
                    val attrs = line.substringAfter(':').split(',').associate { it.substringBefore('=') to it.substringAfter('=') }
                    val (width, height) = attrs.getOrDefault("RESOLUTION", "0x0").split('x').map { it.toInt() }
                    VideoQuality(URL(URL(config.url), master[i + 1]).toString(), attrs.getValue("BANDWIDTH").toInt(), width, height)
                }
                val media = if (qualities.isEmpty()) master else read(qualities[0].id)
                val live = "#EXT-X-ENDLIST" !in media
                val seconds = media.filter { it.startsWith("#EXTINF:") }.sumOf { it.substringAfter(':').substringBefore(',').toDouble() }
                main.post {
                    availableVideoQualities = qualities
                    isLive = live
                    duration = if (live) Double.POSITIVE_INFINITY else seconds
                    loadingState = LoadingState.Loaded
                    events.emit(SourceEvent.Loaded(this))
                    onLoaded()
                }
            } catch (e: IOException) {
                // A failed read only puts the source back to Unloaded and emits no event, whereas
                // the player SDK reports the failure as a source error.
                main.post { loadingState = LoadingState.Unloaded }
            }
        }.start()
    }

    private fun read(url: String) = URL(url).openStream().use { it.readBytes().decodeToString() }.lines()

    override fun setAudioTrack(trackId: String) {
        selectedAudioTrack = availableAudioTracks.first { it.id == trackId }
    }

    /** An id the source does not have turns subtitles off. */
    override fun setSubtitleTrack(trackId: String) {
        selectedSubtitleTrack = availableSubtitleTracks.firstOrNull { it.id == trackId } ?: off
    }

    /** An id the source does not have (such as "auto") lets the quality adapt. */
    override fun setVideoQuality(qualityId: String) {
        chosenQuality = availableVideoQualities.firstOrNull { it.id == qualityId }
    }

    override fun setAudioQuality(qualityId: String) {
        selectedAudioQuality = availableAudioQualities.first { it.id == qualityId }
    }

    override fun removeSubtitleTrack(trackId: String) {
        config.subtitleTracks.removeAll { it.id == trackId }
    }

    /**
     * This always gives null, even when the config has a thumbnail track, whereas the player SDK
     * returns that track's thumbnail for the given time.
     */
    override fun getThumbnail(time: Double) = null
}
