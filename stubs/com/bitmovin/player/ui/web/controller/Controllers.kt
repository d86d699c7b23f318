// Stand-in for the player SDK's web UI controllers (renderer UI; not served): the shutter over the video, a web UI
// controller without a web view (it keeps the state set on it), and the old StyleConfig folded into the view config.
package com.bitmovin.player.ui.web.controller

import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.ui.CustomMessageHandler

/** The shutter covers the video while the first frame is to stay hidden; no frame is ever rendered here. */
class ShutterViewController(player: Player?, private val shutter: View, private val hideFirstFrame: () -> Boolean) {
    init {
        setPlayer(player)
    }

    fun setPlayer(player: Player?) {
        shutter.visibility = if (hideFirstFrame()) View.VISIBLE else View.INVISIBLE
    }
}

class WebUiController(private val view: View) {
    var config: UiConfig.WebUi? = null
        private set
    var customMessageHandler: CustomMessageHandler? = null
        private set
    private var uiVisible = true
    var isPictureInPicture = false
        private set

    fun load(player: Player?, config: UiConfig.WebUi) {
        this.config = config
    }

    fun isUiVisible() = uiVisible && config != null

    fun setUiVisible(visible: Boolean) {
        uiVisible = visible
    }

    fun setPictureInPicture(pictureInPicture: Boolean) {
        isPictureInPicture = pictureInPicture
    }

    fun setCustomMessageHandler(handler: CustomMessageHandler?) {
        customMessageHandler = handler
    }

    fun uiTop() = 0f

    fun uiBottom() = view.height.toFloat()

    fun destroy() {
        config = null
    }
}

@Suppress("DEPRECATION")
fun resolvePlayerViewConfig(config: PlayerViewConfig, styleConfig: StyleConfig?): PlayerViewConfig =
    styleConfig?.let {
        PlayerViewConfig(
            uiConfig = if (it.isUiEnabled) UiConfig.WebUi(it.playerUiCss, it.supplementalPlayerUiCss, it.playerUiJs)
            else UiConfig.Disabled,
            hideFirstFrame = it.isHideFirstFrame,
            scalingMode = it.scalingMode,
        )
    } ?: config
