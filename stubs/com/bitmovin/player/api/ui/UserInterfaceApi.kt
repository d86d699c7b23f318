// Stand-in for the player SDK's UI API contract (not served): what a player view offers.
package com.bitmovin.player.api.ui

import com.bitmovin.player.api.Player
import com.bitmovin.player.ui.CustomMessageHandler

interface UserInterfaceApi {
    fun enterFullscreen()
    fun exitFullscreen()
    fun isFullscreen(): Boolean
    fun enterPictureInPicture()
    fun exitPictureInPicture()
    fun isPictureInPicture(): Boolean
    fun isPictureInPictureAvailable(): Boolean
    fun getPlayer(): Player?
    fun setPlayer(player: Player?)
    fun getScalingMode(): ScalingMode
    fun setScalingMode(scalingMode: ScalingMode)
    fun isUiVisible(): Boolean
    fun setUiVisible(visible: Boolean)
    fun setPosterImage(url: String?, keepPersistent: Boolean)
    fun setCustomMessageHandler(customMessageHandler: CustomMessageHandler?)
}
