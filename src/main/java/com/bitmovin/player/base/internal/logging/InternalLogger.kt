/*
 * Writes debug messages to the Android log only in debuggable builds; the shorter overloads
 * forward to the full one with null throwable and tag.
 */
package com.bitmovin.player.base.internal.logging

import android.util.Log
import com.bitmovin.player.base.log.LogTagProvider
import com.bitmovin.player.base.internal.util.EnvironmentUtil

internal object InternalLogger {

    private val tagProvider = lazy { LogTagProvider(this::class) }

    @JvmStatic
    fun debug(message: String) {
        debug(message, throwable = null)
    }

    @JvmStatic
    fun debug(message: String, throwable: Throwable?) {
        debug(message, throwable, null)
    }

    @JvmStatic
    fun debug(message: String, throwable: Throwable? = null, tag: String? = null) {
        if (EnvironmentUtil.isDebuggable) {
            // With no tag given, the calling class's name becomes the tag.
            Log.d(tag ?: tagProvider.value.resolveTag(), message, throwable)
        }
    }
}
