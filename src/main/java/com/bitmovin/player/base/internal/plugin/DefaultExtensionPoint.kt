/*
 * Keeps at most one plugin per concrete class, keyed by its runtime KClass, and casts stored
 * instances back when fetched or removed.
 */
package com.bitmovin.player.base.internal.plugin

import kotlin.reflect.KClass
import kotlin.reflect.full.cast

class DefaultExtensionPoint : ExtensionPoint {

    private val plugins: MutableMap<KClass<out Plugin>, Plugin> = mutableMapOf()

    override fun addPlugin(plugin: Plugin) {
        val key = plugin::class

        if (plugins.containsKey(key)) {
            throw IllegalArgumentException("A plugin of the same type is already registered")
        }

        plugins[key] = plugin
    }

    override fun <T : Plugin> getPlugin(type: KClass<T>): T? {
        // Lookup matches the exact class only, so passing an interface or supertype returns null.
        return plugins[type]?.let { type.cast(it) }
    }

    override fun <T : Plugin> removePlugin(type: KClass<T>): T? {
        return plugins.remove(type)?.let { type.cast(it) }
    }
}
