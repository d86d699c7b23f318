package com.bitmovin.player.api.media.subtitle

/**
 * A fun interface, so a Kotlin lambda can implement it directly.
 */
fun interface ForcedSubtitleCallback {
    /**
     * Determine if the given [subtitleTrack] should be treated as a forced subtitle.
     *
     * @param subtitleTrack the track to determine whether or not it's a forced subtitle
     * @return the desired forced status of this subtitle track
     */
    fun isForcedSubtitle(subtitleTrack: SubtitleTrack): Boolean
}
