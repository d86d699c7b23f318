// Stand-in for the player SDK's stored manifest parser (renderer part; not served): no manifest is stored or read
// here, so a stored manifest offers no tracks.
package com.bitmovin.player.core.manifest

import java.io.File

object ManifestParser {
    fun parse(file: File) = Manifest()
}

class Manifest {
    fun selectTracks(vararg types: Int): Array<ManifestTrack>? = arrayOf()
}

class ManifestTrack(val type: Int, val source: Any)

class ThumbnailSource(val url: String)
