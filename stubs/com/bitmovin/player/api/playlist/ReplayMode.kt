// Stand-in for the player SDK's playlist API (not served): what is replayed when the playlist ends.
package com.bitmovin.player.api.playlist

enum class ReplayMode { Playlist }
