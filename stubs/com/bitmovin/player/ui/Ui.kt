// Stand-in for the player SDK's UI helpers (not served): the web UI's message handler and the system UI flags of
// fullscreen.
package com.bitmovin.player.ui

import android.view.View

interface CustomMessageHandler

@Suppress("DEPRECATION")
object FullscreenUtil {
    @JvmStatic
    fun getSystemUiVisibilityFlags(fullscreen: Boolean, stableLayout: Boolean): Int {
        val layout = if (stableLayout) View.SYSTEM_UI_FLAG_LAYOUT_STABLE else 0
        return if (!fullscreen) layout else layout or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
}
