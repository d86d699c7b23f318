// Stand-in for the player SDK's WebVTT model (not served): the cue "align" setting.
package com.bitmovin.player.media.subtitle.vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VttAlign {
    @SerialName("start") Start,
    @SerialName("center") Center,
    @SerialName("end") End,
    @SerialName("left") Left,
    @SerialName("right") Right
}
