// Stand-in for the player SDK's mime type names (not served): the manifest and container types it downloads.
package com.bitmovin.player.core.mimetype

import androidx.media3.common.MimeTypes as Media3

enum class MimeTypes(val mimeType: String) {
    Dash(Media3.APPLICATION_MPD),
    Hls(Media3.APPLICATION_M3U8),
    SmoothStreaming(Media3.APPLICATION_SS);

    enum class ContainerMimeType(val mimeType: String) { Mp4(Media3.VIDEO_MP4) }
}
