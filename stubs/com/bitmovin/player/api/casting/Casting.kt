// Stand-in for the player SDK's cast API (not served; no cast device here): the media type given to the receiver
// and the hook that adjusts the receiver's media info.
package com.bitmovin.player.api.casting

enum class GoogleCastMediaType { Generic }

fun interface ConfigureMediaInfoCallback {
    fun configure(mediaInfo: Any): Any
}
