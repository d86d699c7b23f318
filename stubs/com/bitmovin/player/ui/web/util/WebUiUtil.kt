// Stand-in for the player SDK's web UI utilities (renderer UI; not served): the controller factory, poster loading,
// and the XML form of the player view (no XML attributes are declared here, so it takes the defaults).
package com.bitmovin.player.ui.web.util

import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.util.AttributeSet
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.bitmap.loadBitmap
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.ui.web.controller.WebUiController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun interface WebUiFactory {
    fun create(view: PlayerView, emitter: InternalEventEmitter<Event>, scopeProvider: ScopeProvider, handler: Handler): WebUiController
}

internal fun createWebUiFactory() = WebUiFactory { view, _, _, _ -> WebUiController(view) }

suspend fun loadImage(assets: AssetManager, url: String) = withContext(Dispatchers.IO) { loadBitmap(assets, url) }

fun readPlayerViewAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) = attrs

fun shouldInitializePlayer(context: Context, attrs: AttributeSet?, defStyle: Int) = true
