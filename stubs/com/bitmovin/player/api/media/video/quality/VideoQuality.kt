// Stand-in for the player SDK's video quality (not served): a source's video quality, chosen by id.
package com.bitmovin.player.api.media.video.quality

class VideoQuality(val id: String)
