package com.bitmovin.player.api.ui

/**
 * Determines the scaling mode to be used for the video.
 */
enum class ScalingMode {
    /**
     * The video is scaled to fit within the bounds of its container whilst maintaining its aspect ratio of
     * the video. When the video and container ratios are the same the whole video will be visible.
     * If they differ one side of the container will have empty space.
     */
    Fit,

    /**
     * The video is stretched to fill the container.
     */
    Stretch,

    /**
     * The video scales to fill the container by maintaining its aspect ratio.
     * When video and container ratios are different you will only see part of the video.
     * This means that part of the video will not be visible.
     */
    Zoom
}
