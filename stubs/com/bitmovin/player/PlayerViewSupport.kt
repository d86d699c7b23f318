// Stand-in for the player SDK's player view helpers (renderer part; not served): builds the player, its config,
// the surface view and the content frame the view needs.
package com.bitmovin.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.core.internal.vr.BitmovinSurfaceView
import com.bitmovin.player.ui.web.R

internal fun createMainHandler() = Handler(Looper.getMainLooper())

internal fun createPlayer(context: Context, config: PlayerConfig = PlayerConfig()) = Player(config)

internal fun createPlayerConfig(attributes: AttributeSet?) = PlayerConfig()

internal fun createPlayerViewConfig(attributes: AttributeSet?) = PlayerViewConfig()

internal fun findContentFrame(view: View): AspectRatioFrameLayout = view.findViewById(R.id.bmp_content_frame)

internal fun createSurfaceView(context: Context, player: Player?) = BitmovinSurfaceView(context).apply { setPlayer(player) }

/** A new source with another VR setting needs the surface view redrawn. */
internal fun requiresSurfaceViewUpdate(event: PlayerEvent.PlaylistTransition) =
    event.from.config.vrConfig != event.to.config.vrConfig
