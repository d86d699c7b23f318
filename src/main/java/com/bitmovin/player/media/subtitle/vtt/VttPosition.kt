/*
 * Models a cue's position as either automatic or an explicit number, encoded and decoded by
 * VttPositionSerializer.
 */
package com.bitmovin.player.media.subtitle.vtt

import com.bitmovin.player.core.serialization.VttPositionSerializer
import kotlinx.serialization.Serializable

@Serializable(with = VttPositionSerializer::class)
sealed class VttPosition {
    object Auto: VttPosition()
    data class PositionValue(val number: Float) : VttPosition()
}
