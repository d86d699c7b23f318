// Stand-in for the player SDK's subtitle cue handling (renderer part; not served): keeps the cues now shown.
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController

class DefaultSubtitleTrackController : SubtitleTrackController {
    val activeCues = mutableListOf<Cue>()

    override fun cueEnter(cue: Cue) {
        activeCues += cue
    }

    override fun cueExit(cue: Cue) {
        activeCues -= cue
    }
}
