// Stand-in for the player SDK's offline options (not served): the downloadable parts of a content, each with its
// state and the action chosen for it.
package com.bitmovin.player.api.offline.options

class OfflineContentOptions(val videoOptions: List<OfflineOptionEntry>, val textOptions: List<OfflineOptionEntry>) {
    val entries get() = videoOptions + textOptions
}

class OfflineOptionEntry(val id: String, val mimeType: String?, val url: String) {
    var state = OfflineOptionEntryState.NotDownloaded
    var action: OfflineOptionEntryAction? = null
}

enum class OfflineOptionEntryAction { Download, Delete }

enum class OfflineOptionEntryState { NotDownloaded, Downloading, Suspended, Deleting, Failed, Downloaded }
