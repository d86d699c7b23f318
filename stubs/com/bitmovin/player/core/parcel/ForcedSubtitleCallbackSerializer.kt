// Stand-in for the player SDK's callback parceller (not served): a callback cannot be flattened, so the parcel
// carries a key to it, and reading within the same process gives the same callback back.
package com.bitmovin.player.core.parcel

import android.os.Parcel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ForcedSubtitleCallbackSerializer private constructor() {
    private val held = ConcurrentHashMap<Int, Any>()
    private val nextKey = AtomicInteger(1)

    fun write(value: Any?, parcel: Parcel, flags: Int) {
        parcel.writeInt(value?.let { nextKey.getAndIncrement().also { key -> held[key] = value } } ?: 0)
    }

    fun create(parcel: Parcel): Any? = held[parcel.readInt()]

    companion object {
        val instance = ForcedSubtitleCallbackSerializer()
    }
}
