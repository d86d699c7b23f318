package com.bitmovin.player.api.ui

/**
 * Handles the transition of a player view or its parent from non-fullscreen to fullscreen and vice versa.
 */
interface FullscreenHandler {
    /**
     * Checks if the player or the corresponding container is in fullscreen or not.
     *
     * @return Whether player or the corresponding container is in fullscreen
     */
    fun isFullscreen(): Boolean

    /**
     * Called when entering fullscreen is requested.
     */
    fun onFullscreenRequested()

    /**
     * Called when exiting fullscreen is requested.
     */
    fun onFullscreenExitRequested()

    /**
     * Called when the component this handler is attached to has been paused.
     */
    fun onPause()

    /**
     * Called when the component this handler is attached to has been resumed.
     */
    fun onResume()

    /**
     * Called when the component this handler is attached to has been destroyed.
     */
    fun onDestroy()
}
