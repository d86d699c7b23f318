package com.bitmovin.player.api.media.subtitle

/**
 * Returns a label for a specific [SubtitleTrack] based on a custom criteria.
 */
fun interface SubtitleLabeler {
    /**
     * Returns the label of the track.
     */
    fun getSubtitleLabel(subtitleTrack: SubtitleTrack): String
}
