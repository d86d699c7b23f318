/*
 * Callback that reports a chosen playback speed, passed as a string.
 */
package com.solnedex.android.mobile.views.pages.playerSettings

interface SpeedPageInterface {
    fun changePlaybackSpeed(speed:String)
}
