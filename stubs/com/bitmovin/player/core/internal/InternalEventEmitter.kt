// Stand-in for the player SDK's internal event plumbing (not served): an emitter that delivers each event on its
// handler's thread to the listeners of that event's class, and a main-thread helper.
package com.bitmovin.player.core.internal

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

class InternalEventEmitter<E : Event> private constructor(private val handler: Handler) : EventEmitter<E> {
    private class Entry(val type: KClass<*>, val action: Any, val once: Boolean)

    private val entries = CopyOnWriteArrayList<Entry>()

    fun emit(event: E) {
        handler.post {
            entries.filter { it.type.isInstance(event) }.forEach {
                if (it.once) entries.remove(it)
                @Suppress("UNCHECKED_CAST")
                (it.action as (E) -> Unit)(event)
            }
        }
    }

    override fun <T : E> on(eventClass: KClass<T>, action: (T) -> Unit) {
        entries += Entry(eventClass, action, false)
    }

    override fun <T : E> next(eventClass: KClass<T>, action: (T) -> Unit) {
        entries += Entry(eventClass, action, true)
    }

    override fun <T : E> off(eventClass: KClass<T>, action: (T) -> Unit) {
        entries.removeAll { it.type == eventClass && it.action == action }
    }

    override fun <T : E> off(action: (T) -> Unit) {
        entries.removeAll { it.action == action }
    }

    companion object {
        fun <E : Event> create(handler: Handler) = InternalEventEmitter<E>(handler)
    }
}

object ThreadingUtil {
    fun runOnMainThread(handler: Handler, block: () -> Unit) {
        if (Looper.myLooper() == handler.looper) block() else handler.post(block)
    }
}
