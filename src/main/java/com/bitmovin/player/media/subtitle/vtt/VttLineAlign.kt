/*
 * Lists the cue line alignment options, which kotlinx serialization reads and writes under their
 * lowercase SerialName values.
 */
package com.bitmovin.player.media.subtitle.vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VttLineAlign {
    @SerialName("start") Start,
    @SerialName("center") Center,
    @SerialName("end") End
}
