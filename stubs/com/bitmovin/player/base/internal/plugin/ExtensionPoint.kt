// Stand-in for the player SDK's plugin contract (not served).
package com.bitmovin.player.base.internal.plugin

import kotlin.reflect.KClass

interface ExtensionPoint {
    fun addPlugin(plugin: Plugin)
    fun <T : Plugin> getPlugin(type: KClass<T>): T?
    fun <T : Plugin> removePlugin(type: KClass<T>): T?
}
