/*
 * Declares the main, default and IO coroutine dispatchers; the companion's create returns a new
 * DispatcherProviderImpl on each call.
 */
package com.bitmovin.player.base.internal.util

import com.bitmovin.player.base.coroutines.DispatcherProviderImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

internal interface DispatcherProvider {
    val main: MainCoroutineDispatcher

    val default: CoroutineDispatcher

    val io: CoroutineDispatcher

    companion object {
        fun create(): DispatcherProvider = DispatcherProviderImpl()
    }
}
