// Stand-in for the player SDK's video surface view (renderer part; not served): a SurfaceView that hands its
// surface to the listener; it has no VR renderer.
package com.bitmovin.player.core.internal.vr

import android.content.Context
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.vr.BitmovinSurfaceListener
import com.bitmovin.player.api.vr.VrRenderer

class BitmovinSurfaceView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
    private var listener: BitmovinSurfaceListener? = null
    private var player: Player? = null
    val vrController: VrRenderer? = null

    init {
        holder.addCallback(this)
    }

    fun setBitmovinSurfaceListener(listener: BitmovinSurfaceListener?) {
        this.listener = listener
        if (holder.surface?.isValid == true) listener?.onSurfaceChanged(holder.surface)
    }

    fun setPlayer(player: Player?) {
        this.player = player
    }

    fun updateView() = requestLayout()

    // host lifecycle; a plain surface has nothing to pause
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    fun onDestroy() {
        holder.removeCallback(this)
        listener = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        listener?.onSurfaceChanged(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        listener?.onSurfaceChanged(null)
    }
}

/** Takes the touches for the VR view direction while enabled; no VR renders here. */
class TouchOrientationProvider {
    private var enabled = false

    fun enable() {
        enabled = true
    }

    fun onTouchEvent(event: MotionEvent): Boolean = enabled
}
