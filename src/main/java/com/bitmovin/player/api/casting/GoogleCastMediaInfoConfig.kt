package com.bitmovin.player.api.casting

/**
 * Configuration that controls if/how to change the mime type value at the media info generation
 *
 * @param mediaType the media type used when generating the media info, [GoogleCastMediaType.Generic] by default
 */
data class GoogleCastMediaInfoConfig(
    val mediaType: GoogleCastMediaType = GoogleCastMediaType.Generic,
)
