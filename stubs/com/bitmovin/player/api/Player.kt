// Stand-in for the player SDK's Player and its configs (the renderer; not served): decodes nothing, keeps what
// its calls set and passes its events to listeners.
package com.bitmovin.player.api

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.Surface
import android.view.ViewGroup
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.internal.InternalEventEmitter
import kotlinx.parcelize.Parcelize

class Player internal constructor(
    val config: PlayerConfig,
    private val events: InternalEventEmitter<Event> = InternalEventEmitter.create(Handler(Looper.getMainLooper())),
) : EventEmitter<Event> by events {
    var source: Source? = null
        private set

    /** No ads are played here. */
    val isAd: Boolean = false
    val vr = VrApi()
    var surface: Surface? = null
        private set
    var adViewGroup: ViewGroup? = null
        private set
    var isDestroyed = false
        private set

    fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    fun setAdViewGroup(adViewGroup: ViewGroup?) {
        this.adViewGroup = adViewGroup
    }

    // lifecycle of the host; nothing plays, so nothing pauses or resumes
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    fun destroy() {
        isDestroyed = true
        source = null
    }
}

data class PlayerConfig(var styleConfig: StyleConfig? = null)

enum class SeekMode : Parcelable {
    Exact;

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    companion object CREATOR : Parcelable.Creator<SeekMode> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SeekMode>(size)
    }
}

data class TimeRange(val start: Double, val end: Double)

@Parcelize
data class DeviceDescription(val deviceName: String, val modelName: String) : Parcelable
