/*
 * Builds coroutine scopes on a given dispatcher, each with its own supervisor job and an optional
 * name.
 */
package com.bitmovin.player.base.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object CoroutineScopes {
    fun create(dispatcher: CoroutineDispatcher, name: String?): CoroutineScope {
        return createScope(dispatcher, name)
    }

    private fun createScope(dispatcher: CoroutineDispatcher, name: String?): CoroutineScope {
        // A supervisor job keeps one failing child from cancelling its siblings.
        val context =  dispatcher + SupervisorJob()
        return CoroutineScope(name?.let { context + CoroutineName(it) } ?: context )
    }
}
