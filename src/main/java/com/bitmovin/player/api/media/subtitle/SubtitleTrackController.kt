/*
 * Declares enter and exit hooks, each of which receives one Cue.
 */
package com.bitmovin.player.api.media.subtitle

interface SubtitleTrackController {
    fun cueEnter(cue: Cue)

    fun cueExit(cue: Cue)
}
