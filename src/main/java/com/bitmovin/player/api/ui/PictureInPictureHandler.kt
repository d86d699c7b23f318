package com.bitmovin.player.api.ui

/**
 * Handles picture-in-picture transitions of a player view or its parent.
 */
interface PictureInPictureHandler {
    /**
     * Checks if a picture-in-picture mode is available on the current device.
     *
     * @return Whether picture-in-picture is supported
     */
    fun isPictureInPictureAvailable(): Boolean

    /**
     * Checks if the player or the corresponding container is in picture-in-picture or not.
     *
     * @return Whether player or the corresponding container is in picture-in-picture
     */
    fun isPictureInPicture(): Boolean

    /**
     * Requests entering picture-in-picture mode.
     */
    fun enterPictureInPicture()

    /**
     * Requests exiting picture-in-picture mode.
     */
    fun exitPictureInPicture()
}
