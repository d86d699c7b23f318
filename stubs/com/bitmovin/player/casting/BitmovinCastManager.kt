// Stand-in for the player SDK's cast manager (not served; no cast device here): keeps the activity it is given.
package com.bitmovin.player.casting

import android.content.Context

class BitmovinCastManager private constructor() {
    var context: Context? = null
        private set

    fun updateContext(context: Context?) {
        this.context = context
    }

    companion object {
        private val instance = BitmovinCastManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
