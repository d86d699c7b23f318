package com.bitmovin.player.api.playlist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Playlist options to configure the behavior of the playlist.
 *
 * @property [preloadAllSources] Whether all sources in the playlist are preloaded.
 *
 * @property [replayMode] The playlist replay mode.
 */
@Parcelize
public data class PlaylistOptions(
    val preloadAllSources: Boolean = false,
    val replayMode: ReplayMode = ReplayMode.Playlist,
) : Parcelable
