// Stand-in for the player SDK's options mapping (not served): every option entry of a content.
package com.bitmovin.player.core.options

import com.bitmovin.player.api.offline.options.OfflineContentOptions

object OfflineOptionsMapper {
    fun getAllEntries(options: OfflineContentOptions) = options.entries
}
