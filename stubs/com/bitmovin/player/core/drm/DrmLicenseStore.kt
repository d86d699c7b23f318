// Stand-in for the player SDK's stored DRM licences (not served): the licence file's bytes, if one was stored.
package com.bitmovin.player.core.drm

import java.io.File

class DrmLicenseStore private constructor(private val file: File) {
    fun readLicense(): ByteArray? = file.takeIf { it.isFile }?.readBytes()

    companion object {
        fun open(path: String) = DrmLicenseStore(File(path))
    }
}
