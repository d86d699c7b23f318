package com.bitmovin.player.base.internal.plugin

/**
 * Marker for extensions that can be registered with an [ExtensionPoint].
 */
interface Plugin
