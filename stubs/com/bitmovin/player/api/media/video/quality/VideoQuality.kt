// Stand-in for the player SDK's video quality (not served): one rendition of a source, chosen by id.
package com.bitmovin.player.api.media.video.quality

class VideoQuality(val id: String, val bitrate: Int, val width: Int, val height: Int)
