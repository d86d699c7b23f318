// Stand-in for the player SDK's downloader callbacks (not served).
package com.bitmovin.player.core.downloader

import com.bitmovin.player.api.deficiency.OfflineErrorCode

interface OfflineDownloadListener {
    fun onProgress(progress: Float)
    fun onResumed()
    fun onSuspended()
    fun onOptionsUpdated()
    fun onCompleted()
    fun onError(errorType: OfflineErrorCode, errorMessage: String?, cause: Exception?)
}
