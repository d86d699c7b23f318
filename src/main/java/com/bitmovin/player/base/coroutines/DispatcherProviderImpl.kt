/*
 * Exposes the standard kotlinx main, default and IO dispatchers through DispatcherProvider, each
 * read once into a field when the instance is built.
 */
package com.bitmovin.player.base.coroutines

import com.bitmovin.player.base.internal.util.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

internal class DispatcherProviderImpl : DispatcherProvider {

    private val defaultDispatcher = kotlinx.coroutines.Dispatchers.Default

    private val mainDispatcher = kotlinx.coroutines.Dispatchers.Main

    private val ioDispatcher = kotlinx.coroutines.Dispatchers.IO

    /**
     * Typed as MainCoroutineDispatcher so callers can reach its immediate variant.
     */
    override val main: MainCoroutineDispatcher
        get() = mainDispatcher

    override val default: CoroutineDispatcher
        get() = defaultDispatcher

    override val io: CoroutineDispatcher
        get() = ioDispatcher
}
