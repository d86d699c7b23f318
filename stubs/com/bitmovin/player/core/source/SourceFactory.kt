// Stand-in for the player SDK's source factory (renderer part; not served): a source that holds its config and
// the selections set on it; it loads nothing, so it offers no tracks or qualities of its own.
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

object SourceFactory {
    fun create(sourceConfig: SourceConfig): Source = PlainSource(sourceConfig)
}

object SourceConfigParcelHelper {
    fun creator() = SourceConfig.CREATOR
}

private class PlainSource(
    override val config: SourceConfig,
    events: InternalEventEmitter<SourceEvent> = InternalEventEmitter.create(Handler(Looper.getMainLooper())),
) : Source, EventEmitter<SourceEvent> by events {
    override val isAttachedToPlayer = false
    override val isActive = false
    override val duration = 0.0
    override val availableAudioTracks = listOf(AudioTrack("default"))
    override val availableSubtitleTracks: List<SubtitleTrack> = config.subtitleTracks
    override val availableVideoQualities = listOf(VideoQuality("auto"))
    override val availableAudioQualities = listOf(AudioQuality("auto"))
    override val seekableRange = TimeRange(0.0, 0.0)
    override val loadingState = LoadingState.Unloaded
    override var selectedAudioTrack = availableAudioTracks[0]
    override var selectedSubtitleTrack = SubtitleTrack(null, label = "off", id = "off", isDefault = true, language = null)
    override var selectedVideoQuality = availableVideoQualities[0]
    override var selectedAudioQuality = availableAudioQualities[0]

    override fun setAudioTrack(trackId: String) {
        selectedAudioTrack = availableAudioTracks.first { it.id == trackId }
    }

    override fun setSubtitleTrack(trackId: String) {
        selectedSubtitleTrack = availableSubtitleTracks.first { it.id == trackId }
    }

    override fun setVideoQuality(qualityId: String) {
        selectedVideoQuality = availableVideoQualities.first { it.id == qualityId }
    }

    override fun setAudioQuality(qualityId: String) {
        selectedAudioQuality = availableAudioQualities.first { it.id == qualityId }
    }

    override fun removeSubtitleTrack(trackId: String) {
        config.subtitleTracks.removeAll { it.id == trackId }
    }

    override fun getThumbnail(time: Double) = null
}
