/*
 * Lists the kinds of HTTP request, each paired with a slash-separated label that toString returns
 * in place of the constant name.
 */
package com.bitmovin.player.api.network

enum class HttpRequestType(private val type: String) {
    ManifestDash("manifest/dash"),
    ManifestHlsMaster("manifest/hls/master"),
    ManifestHlsVariant("manifest/hls/variant"),
    ManifestSmooth("manifest/smooth"),
    MediaProgressive("media/progressive"),
    MediaAudio("media/audio"),
    MediaVideo("media/video"),
    MediaSubtitles("media/subtitles"),
    MediaThumbnails("media/thumbnails"),
    DrmLicenseWidevine("drm/license/widevine"),
    KeyHlsAes("key/hls/aes"),
    Unknown("unknown");

    /**
     * Returns the label, so Unknown prints as "unknown" and ManifestHlsMaster as
     * "manifest/hls/master".
     */
    override fun toString(): String {
        return type
    }
}
