/*
 * Lists vertical writing options for a cue; LeftToRight and RightToLeft serialize as lr and rl.
 */
package com.bitmovin.player.media.subtitle.vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VttVertical {
    @SerialName("") Unset,
    @SerialName("lr") LeftToRight,
    @SerialName("rl") RightToLeft
}
