// Stand-in for the player SDK's event API (renderer part; not served): the events the tree emits and listens for,
// and the emitter contract with its Java-style listener forms.
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.ui.ScalingMode
import kotlin.reflect.KClass

abstract class Event

fun interface EventListener<E> {
    fun onEvent(event: E)
}

interface EventEmitter<E : Event> {
    fun <T : E> on(eventClass: KClass<T>, action: (T) -> Unit)
    fun <T : E> next(eventClass: KClass<T>, action: (T) -> Unit)
    fun <T : E> off(eventClass: KClass<T>, action: (T) -> Unit)
    fun <T : E> off(action: (T) -> Unit)

    // a listener's bound onEvent reference equals the next one made from it, so off finds what on added
    fun <T : E> on(eventClass: Class<T>, eventListener: EventListener<in T>) = on(eventClass.kotlin, eventListener::onEvent)
    fun <T : E> next(eventClass: Class<T>, eventListener: EventListener<in T>) = next(eventClass.kotlin, eventListener::onEvent)
    fun <T : E> off(eventClass: Class<T>, eventListener: EventListener<in T>) = off(eventClass.kotlin, eventListener::onEvent)
    fun <T : E> off(eventListener: EventListener<in T>) = off<T>(eventListener::onEvent)
}

/**
 * Only the player events this code uses are declared here. The SDK's PlayerEvent has more, such as
 * Error, and no listener here can be added for those.
 */
sealed class PlayerEvent : Event() {
    class VideoSizeChanged(val width: Int, val height: Int, val aspectRatio: Float) : PlayerEvent()
    class TimeChanged(val time: Double) : PlayerEvent()
    class AdStarted : PlayerEvent()
    class PlaylistTransition(val from: Source, val to: Source) : PlayerEvent()
    class FullscreenEnter : PlayerEvent()
    class FullscreenExit : PlayerEvent()
    class FullscreenEnabled : PlayerEvent()
    class FullscreenDisabled : PlayerEvent()
    class PictureInPictureEnter : PlayerEvent()
    class PictureInPictureExit : PlayerEvent()
    class PictureInPictureAvailabilityChanged(val isPictureInPictureAvailable: Boolean) : PlayerEvent()
    class ScalingModeChanged(val from: ScalingMode, val to: ScalingMode) : PlayerEvent()
    class SourceAdded(val source: Source) : PlayerEvent()
    class Ready : PlayerEvent()
    class Play(val time: Double) : PlayerEvent()
    class Paused(val time: Double) : PlayerEvent()
    class Seek(val from: Double, val to: Double) : PlayerEvent()
    class Seeked : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    class StallStarted : PlayerEvent()
    class StallEnded : PlayerEvent()
    class AdManifestLoaded : PlayerEvent()
    class AdBreakStarted : PlayerEvent()
    class AdBreakFinished : PlayerEvent()
    class Destroy : PlayerEvent()
}

/**
 * Only loading events are declared here. The SDK's SourceEvent also has others, such as Error, and
 * those cannot be listened for here.
 */
sealed class SourceEvent : Event() {
    class Load(val source: Source) : SourceEvent()
    class Loaded(val source: Source) : SourceEvent()
}

sealed class OfflineEvent : Event() {
    class Error(val code: OfflineErrorCode, val message: String, val cause: Exception? = null) : OfflineEvent()
    class Warning(val code: OfflineWarningCode, val message: String) : OfflineEvent()
}
