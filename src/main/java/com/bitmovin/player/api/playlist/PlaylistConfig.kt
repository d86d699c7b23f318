package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/**
 * Configuration of the player's playlist.
 *
 * @property [sources] The sources to be loaded into the playlist.
 * @property [options] The options for playlist configuration.
 */
public data class PlaylistConfig(
    public val sources: List<Source>,
    public val options: PlaylistOptions = PlaylistOptions(),
)
