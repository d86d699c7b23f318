/*
 * Lists the cue position alignment options; LineLeft and LineRight serialize under the hyphenated
 * names line-left and line-right.
 */
package com.bitmovin.player.media.subtitle.vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VttPositionAlign {
    @SerialName("line-left") LineLeft,
    @SerialName("center") Center,
    @SerialName("line-right") LineRight,
    @SerialName("auto") Auto
}
