// Stand-in for the player SDK's thumbnails (not served): a seek preview image and the track it comes from.
package com.bitmovin.player.api.media.thumbnail

class Thumbnail(val start: Double, val end: Double, val uri: String)

class ThumbnailTrack(val url: String)
