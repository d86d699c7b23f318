// Stand-in for the player SDK's offline API (not served): the offline config in force for the download service,
// the listener of a content's downloads, and the parcelable resource id callback.
package com.bitmovin.player.api.offline

import android.os.Parcelable
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig

object OfflineContentManager {
    @JvmStatic
    var offlineConfig = OfflineConfig()
}

interface OfflineContentManagerListener {
    fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions?)
    fun onSuspended(sourceConfig: SourceConfig)
    fun onProgress(sourceConfig: SourceConfig, progress: Float)
    fun onResumed(sourceConfig: SourceConfig)
    fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions?)
}

interface ResourceIdentifierCallback : Parcelable
