package com.bitmovin.player.offline.service

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.OfflineContent

/**
 * State of an offline content with a download.
 *
 * @property offlineContent content that is offline
 * @property trackIdentifier id of the track
 * @property state state of the option entry
 * @property downloadedBytes bytes which were downloaded already of a option entry
 * @property downloadedPercentage percentage of bytes downloaded
 */
data class BitmovinDownloadState(
    val offlineContent: OfflineContent,
    val trackIdentifier: String,
    val state: OfflineOptionEntryState,
    val downloadedPercentage: Float,
    val downloadedBytes: Long,
)
