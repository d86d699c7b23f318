// Stand-in for the player SDK's audio track (not served): a source's audio track, chosen by id.
package com.bitmovin.player.api.media.audio

class AudioTrack(val id: String)
