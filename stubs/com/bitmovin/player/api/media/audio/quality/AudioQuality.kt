// Stand-in for the player SDK's audio quality (not served): a source's audio quality, chosen by id.
package com.bitmovin.player.api.media.audio.quality

class AudioQuality(val id: String)
