package com.bitmovin.player.api.source

import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.source.SourceFactory

/**
 * A source can be used to load video content into a player.
 *
 * 可用于将视频内容加载到播放器中。
 *
 * A source can be created by using the [Source] factory function with a [SourceConfig].
 *
 * 一个 source 可以通过使用带有 [SourceConfig] 的 [Source] 工厂函数创建。
 *
 * <p>
 * Do not try to instantiate a Source directly but rather by using the [Source] factory function as shown below.
 *
 * 不要尝试直接实例化一个源，而是通过使用 [Source] 工厂函数，如下所示。
 *
 * ```kotlin
 * val source: Source = Source(sourceConfig)
 * ```
 * </p>
 *
 * @see SourceConfig
 * @see SourceEvent
 */
public interface Source : EventEmitter<SourceEvent> {

    /**
     * The source configuration this source has been created with.
     *
     * 此来源已使用创建的源配置。
     *
     * @see SourceConfig
     */
    public val config: SourceConfig

    /**
     * True if this source is successfully attached to the player.
     *
     * 如果此源已成功附加到播放器，则为 True。
     */
    public val isAttachedToPlayer: Boolean

    /**
     * True if this source is currently playing, false otherwise.
     *
     * 如果此源当前正在播放，则为 true，否则为 false。
     */
    public val isActive: Boolean

    /**
     * Total duration of this source in seconds.
     *
     * 此源的总持续时间（以秒为单位）。
     */
    public val duration: Double

    /**
     * The [audio tracks][AudioTrack] that are available for the source.
     *
     * 可用于源的 [音轨][AudioTrack]。
     */
    public val availableAudioTracks: List<AudioTrack>

    /**
     * The [subtitle tracks][SubtitleTrack] that are available for the source.
     *
     * 可用于源的[字幕轨道][SubtitleTrack]。
     */
    public val availableSubtitleTracks: List<SubtitleTrack>

    /**
     * The [video qualities][VideoQuality] that are available for the source.
     *
     * 可用于源的[视频质量][VideoQuality]。
     */
    public val availableVideoQualities: List<VideoQuality>

    /**
     * The [audio qualities][AudioQuality] that are available for the source.
     *
     * 可用于源的[音频质量][AudioQuality]。
     */
    public val availableAudioQualities: List<AudioQuality>

    /**
     * The time range in seconds that can be seeked.
     *
     * 可以查找的时间范围（以秒为单位）。
     */
    public val seekableRange: TimeRange

    /**
     * The current [LoadingState] of the source.
     *
     * 源的当前 [LoadingState]。
     */
    public val loadingState: LoadingState

    /**
     * The [AudioTrack] of this source that is currently active.
     *
     * 当前处于活动状态的此源的 [AudioTrack].
     */
    public val selectedAudioTrack: AudioTrack

    /**
     * The [SubtitleTrack] of this source that is currently active.
     *
     * 此源的 [SubtitleTrack] 当前处于活动状态。
     */
    public val selectedSubtitleTrack: SubtitleTrack

    /**
     * The [VideoQuality] of this source that is currently active.
     *
     * 此源的 [VideoQuality] 目前处于活动状态。
     */
    public val selectedVideoQuality: VideoQuality

    /**
     * The [AudioQuality] of this source that is currently active.
     *
     * 此源的 [AudioQuality] 当前处于活动状态。
     */
    public val selectedAudioQuality: AudioQuality

    /**
     * Sets the current audio track of this source to the track specified by the given track ID.
     *
     * 将此源的当前音轨设置为给定音轨 ID 指定的音轨。
     *
     * To get all available audio tracks refer to [availableAudioTracks][availableAudioTracks].
     *
     * 要获取所有可用的音轨，请参阅 [availableAudioTracks][availableAudioTracks]。
     *
     * @param trackId ID of the audio track.
     */
    public fun setAudioTrack(trackId: String)

    /**
     * Sets the current subtitle track of this source to the track specified by the given track ID.
     *
     * 将此源的当前字幕轨道设置为给定轨道 ID 指定的轨道。
     *
     * To get all available subtitle tracks refer to [availableSubtitleTracks][availableSubtitleTracks].
     *
     * 要获取所有可用的字幕轨道，请参阅 [availableSubtitleTracks][availableSubtitleTracks]。
     *
     * @param trackId ID of the subtitle track.
     */
    public fun setSubtitleTrack(trackId: String)

    /**
     * Sets the current video quality of this source to the quality specified by the given quality ID.
     *
     * 将此源的当前视频质量设置为给定质量 ID 指定的质量。
     *
     * To get all available video qualities refer to [availableVideoQualities][availableVideoQualities].
     *
     * 要获取所有可用的视频质量，请参阅 [availableVideoQualities][availableVideoQualities]。
     *
     * @param qualityId ID of the video quality.
     */
    public fun setVideoQuality(qualityId: String)

    /**
     * Sets the current audio quality of this source to the one specified by the given ID.
     *
     * 将此源的当前音频质量设置为给定 ID 指定的音频质量。
     *
     * To get all available audio qualities refer to [availableAudioQualities][availableAudioQualities].
     *
     * 要获取所有可用的音频质量，请参阅 [availableAudioQualities][availableAudioQualities]。
     *
     * @param qualityId ID of the audio quality.
     */
    public fun setAudioQuality(qualityId: String)

    /**
     * Removes the subtitle track specified by the given ID from this source.
     *
     * 从该源中删除给定 ID 指定的字幕轨道。
     *
     * To get all available subtitle tracks refer to [availableSubtitleTracks][availableSubtitleTracks].
     *
     * 要获取所有可用的字幕轨道，请参阅 [availableSubtitleTracks][availableSubtitleTracks]。
     *
     * @param trackId ID of the subtitle track.
     */
    public fun removeSubtitleTrack(trackId: String)

    /**
     * Gets a [Thumbnail] object that defines a thumbnail at given time in seconds.
     *
     * 获取 [Thumbnail] 对象，该对象定义给定时间（以秒为单位）的缩略图。
     *
     * @param time Time in seconds at which to get a thumbnail.
     * @return A Thumbnail object that defines a thumbnail at given time in seconds.
     */
    public fun getThumbnail(time: Double): Thumbnail?

    public companion object {

        /**
         * Creates a new [Source] based on the given [SourceConfig].
         *
         * 创建一个基于给定 [SourceConfig] 的新 [Source]。
         *
         * @param sourceConfig The configuration of the source to create
         * @see   SourceConfig
         */
        @Deprecated(
            message = "Use the `Source` factory function instead.",
            replaceWith = ReplaceWith(
                expression = "Source(sourceConfig)",
                imports = [
                    "com.bitmovin.player.api.source.Source",
                ],
            ),
        )
        // JvmStatic lets Java callers write Source.create(config) instead of going through
        // Source.Companion. Removing it would break those Java call sites even though Kotlin
        // callers would still compile. The ReplaceWith above lets the IDE rewrite callers to
        // Source(sourceConfig), and its imports entry adds the needed import when it does.
        @JvmStatic
        public fun create(
            sourceConfig: SourceConfig,
        ): Source {
            // Construction is left entirely to SourceFactory, so this deprecated entry point has
            // no logic of its own. Any change to how a Source is built belongs there, not here.
            return SourceFactory.create(sourceConfig)
        }
    }
}
