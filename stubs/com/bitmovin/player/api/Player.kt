// Stand-in for the player SDK's Player and its configs (the renderer; not served): decodes nothing. It loads a
// source's playlist, keeps what its calls set (playing or paused, position, speed, volume), lets the position run
// at the playback speed on the main looper's clock, and passes its events to listeners.
package com.bitmovin.player.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.Surface
import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.source.PlainSource
import kotlinx.parcelize.Parcelize

class Player internal constructor(
    val config: PlayerConfig,
    private val events: InternalEventEmitter<Event> = InternalEventEmitter.create(Handler(Looper.getMainLooper())),
) : EventEmitter<Event> by events {
    var source: Source? = null
        private set

    /** No ads are played here. */
    val isAd: Boolean = false
    /** No cast device here. */
    val isCasting: Boolean = false
    val vr = VrApi()
    var surface: Surface? = null
        private set
    var adViewGroup: ViewGroup? = null
        private set
    var isDestroyed = false
        private set
    var isPlaying = false
        private set
    var isMuted = false
        private set
    var playbackSpeed = 1f
    /** Seconds into the source; for a live source, seconds since it was loaded. */
    var currentTime = 0.0
        private set
    /** Seconds behind the live edge (0 or less). */
    var timeShift = 0.0
        private set
    val isLive get() = (source as? PlainSource)?.isLive ?: false
    val duration get() = source?.duration ?: 0.0
    private val clock = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            currentTime = if (isLive) currentTime + playbackSpeed else minOf(currentTime + playbackSpeed, duration)
            events.emit(PlayerEvent.TimeChanged(currentTime))
            if (!isLive && currentTime >= duration) {
                isPlaying = false
                events.emit(PlayerEvent.PlaybackFinished())
            } else clock.postDelayed(this, 1000)
        }
    }

    fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    fun setAdViewGroup(adViewGroup: ViewGroup?) {
        this.adViewGroup = adViewGroup
    }

    /** Adds the source and reads its playlist; Ready follows once it is loaded. */
    fun load(source: Source) {
        pause()
        currentTime = 0.0
        timeShift = 0.0
        this.source = source
        events.emit(PlayerEvent.SourceAdded(source))
        events.emit(SourceEvent.Load(source))
        (source as PlainSource).load {
            if (this.source === source) events.emit(PlayerEvent.Ready())
        }
    }

    fun play() {
        if (isPlaying || (source as? PlainSource)?.isLoaded != true) return
        if (!isLive && currentTime >= duration) currentTime = 0.0
        isPlaying = true
        events.emit(PlayerEvent.Play(currentTime))
        clock.postDelayed(tick, 1000)
    }

    fun pause() {
        if (!isPlaying) return
        isPlaying = false
        clock.removeCallbacks(tick)
        events.emit(PlayerEvent.Paused(currentTime))
    }

    fun seek(time: Double) {
        if (isLive || source == null) return
        val from = currentTime
        currentTime = time.coerceIn(0.0, duration)
        events.emit(PlayerEvent.Seek(from, currentTime))
        events.emit(PlayerEvent.Seeked())
    }

    fun timeShift(offset: Double) {
        if (isLive) timeShift = minOf(offset, 0.0)
    }

    fun mute() {
        isMuted = true
    }

    fun unmute() {
        isMuted = false
    }

    // lifecycle of the host; the position runs only while playing
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    fun destroy() {
        pause()
        isDestroyed = true
        source = null
        events.emit(PlayerEvent.Destroy())
    }

    companion object {
        fun create(context: Context, playerConfig: PlayerConfig = PlayerConfig()) = Player(playerConfig)
    }
}

data class PlayerConfig(
    var styleConfig: StyleConfig? = null,
    var advertisingConfig: AdvertisingConfig = AdvertisingConfig(null),
)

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
