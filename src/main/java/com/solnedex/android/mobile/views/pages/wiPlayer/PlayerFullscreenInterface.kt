package com.solnedex.android.mobile.views.pages.wiPlayer

/**
 * The host's layout around the player fragment: embedded in the page, or the whole screen.
 */
interface PlayerFullscreenInterface {
    fun showEmbeddedPlayer()
    fun showFullscreenPlayer()
}
