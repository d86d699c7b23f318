// Stand-in for the player SDK's coroutine scope provider (not served): main scopes and dispatchers built on the
// tree's DispatcherProvider and CoroutineScopes.
package com.bitmovin.player.base.internal.util

import com.bitmovin.player.base.coroutines.CoroutineScopes
import kotlinx.coroutines.CoroutineScope

internal interface ScopeProvider {
    val dispatchers: DispatcherProvider

    fun createMainScope(name: String? = null): CoroutineScope

    companion object {
        fun create(): ScopeProvider = object : ScopeProvider {
            override val dispatchers = DispatcherProvider.create()
            override fun createMainScope(name: String?) = CoroutineScopes.create(dispatchers.main, name)
        }
    }
}
