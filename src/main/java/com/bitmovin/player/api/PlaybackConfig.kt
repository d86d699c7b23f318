package com.bitmovin.player.api

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.subtitle.ForcedSubtitleCallback
import com.bitmovin.player.core.parcel.ForcedSubtitleCallbackSerializer

/**
 * Configuration class that can be used to specify desired playback behavior.
 *
 * @param isAutoplayEnabled Determines whether autoplay will be enabled for media in the [Player].
 * @param isMuted Determines whether audio will be muted by default.
 * @param isTimeShiftEnabled Determines whether time shift is enabled.
 * @param videoCodecPriority The priority of the video codec used by the [Player].
 * @param audioCodecPriority The priority of the audio codec used by the [Player].
 * @param isTunneledPlaybackEnabled Determines whether tunneled video playback should be enabled.
 * @param seekMode Determines whether the player should seek to the closest keyframe or to the exact timestamp of a seek.
 * @param forcedSubtitleCallback A function used to choose a forced subtitle.
 * @param audioFilter The filter applied to audio tracks.
 * @param videoFilter The filter applied to video tracks.
 * @param handleAudioFocus Whether the player should request and take audio focus on Android devices or not.
 * @param handleAudioBecomingNoisy Whether the player should check for noisy audio changes on Android devices or not.
 */
data class PlaybackConfig(
    var isAutoplayEnabled: Boolean = false,
    var isMuted: Boolean = false,
    var isTimeShiftEnabled: Boolean = true,
    var videoCodecPriority: List<String> = listOf("av1", "hevc", "hvc", "vp9", "avc"),
    var audioCodecPriority: List<String> = listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40"),
    var isTunneledPlaybackEnabled: Boolean = false,
    var seekMode: SeekMode = SeekMode.Exact,
    var forcedSubtitleCallback: ForcedSubtitleCallback? = null,
    var audioFilter: MediaFilter = MediaFilter.Loose,
    var videoFilter: MediaFilter = MediaFilter.Loose,
    var handleAudioFocus: Boolean = false,
    var handleAudioBecomingNoisy: Boolean = false,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlaybackConfig> {
        /**
         * Reads mirror writeToParcel step by step, and any non-zero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): PlaybackConfig {
            return PlaybackConfig(
                isAutoplayEnabled = parcel.readInt() != 0,
                isMuted = parcel.readInt() != 0,
                isTimeShiftEnabled = parcel.readInt() != 0,
                videoCodecPriority = parcel.createStringArrayList()!!,
                audioCodecPriority = parcel.createStringArrayList()!!,
                isTunneledPlaybackEnabled = parcel.readInt() != 0,
                seekMode = SeekMode.CREATOR.createFromParcel(parcel),
                forcedSubtitleCallback = ForcedSubtitleCallbackSerializer.instance.create(parcel) as ForcedSubtitleCallback?,
                audioFilter = MediaFilter.valueOf(parcel.readString()!!),
                videoFilter = MediaFilter.valueOf(parcel.readString()!!),
                handleAudioFocus = parcel.readInt() != 0,
                handleAudioBecomingNoisy = parcel.readInt() != 0,
            )
        }

        /**
         * Slots stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<PlaybackConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back one for one. Adding,
     * removing or reordering a write without the matching read shifts every later field. Booleans
     * go out as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isAutoplayEnabled) 1 else 0)
        out.writeInt(if (isMuted) 1 else 0)
        out.writeInt(if (isTimeShiftEnabled) 1 else 0)
        out.writeStringList(videoCodecPriority)
        out.writeStringList(audioCodecPriority)
        out.writeInt(if (isTunneledPlaybackEnabled) 1 else 0)
        seekMode.writeToParcel(out, flags)
        // The callback may be null, and the serializer writes the null case too, so the read side
        // always consumes this slot.
        ForcedSubtitleCallbackSerializer.instance.write(forcedSubtitleCallback, out, flags)
        // Filters travel as enum constant names, so renaming a MediaFilter constant makes valueOf
        // throw IllegalArgumentException when reading older data.
        out.writeString(audioFilter.name)
        out.writeString(videoFilter.name)
        out.writeInt(if (handleAudioFocus) 1 else 0)
        out.writeInt(if (handleAudioBecomingNoisy) 1 else 0)
    }
}
