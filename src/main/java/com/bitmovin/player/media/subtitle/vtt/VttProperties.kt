/*
 * Collects a cue's layout settings into one serializable record; only lineAlign is renamed, to the
 * key line_align, and the other fields keep their property names.
 */
package com.bitmovin.player.media.subtitle.vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VttProperties(val vertical: VttVertical, val line: VttLine, @SerialName("line_align") val lineAlign: VttLineAlign, val snapToLines: Boolean, val size: Float, val align: VttAlign, val position: VttPosition, val positionAlign: VttPositionAlign)
