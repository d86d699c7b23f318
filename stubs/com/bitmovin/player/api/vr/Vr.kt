// Stand-in for the player SDK's VR API (renderer part; not served): the surface callback and the VR settings a
// player keeps; nothing renders VR here.
package com.bitmovin.player.api.vr

import android.view.Surface
import com.bitmovin.player.core.internal.vr.TouchOrientationProvider

fun interface BitmovinSurfaceListener {
    fun onSurfaceChanged(surface: Surface?)
}

interface VrRenderer

class VrApi {
    var vrRenderer: VrRenderer? = null
        private set
    var touchOrientationProvider: TouchOrientationProvider? = null
        private set

    fun setVrRenderer(vrRenderer: VrRenderer?) {
        this.vrRenderer = vrRenderer
    }

    fun setTouchOrientationProvider(provider: TouchOrientationProvider?) {
        touchOrientationProvider = provider
    }
}
