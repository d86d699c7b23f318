/*
 * Models a cue's line setting as either automatic or an explicit number, serialized through
 * VttLineSerializer.
 */
package com.bitmovin.player.media.subtitle.vtt

import com.bitmovin.player.core.serialization.VttLineSerializer
import kotlinx.serialization.Serializable

@Serializable(with = VttLineSerializer::class)
sealed class VttLine {
    object Auto : VttLine()
    data class LineValue(val number: Float) : VttLine()
}
