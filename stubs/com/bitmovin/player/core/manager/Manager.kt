// Stand-in for the player SDK's offline content manager internals (not served): the manager contract, folder size
// and the network check.
package com.bitmovin.player.core.manager

import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import java.io.File

internal interface InternalOfflineContentManager {
    val offlineSourceConfig: OfflineSourceConfig?
    val usedStorage: Long
    fun getOptions()
    fun process(offlineContentOptions: OfflineContentOptions)
    fun suspend()
    fun resume()
    fun deleteAll()
    fun release()
}

object FileSizeCalculator {
    fun calculateSize(file: File): Long = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}

fun interface NetworkConnectionStateProvider {
    fun isConnected(): Boolean
}
