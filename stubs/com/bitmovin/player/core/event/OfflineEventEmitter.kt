// Stand-in for the player SDK's offline event output (not served).
package com.bitmovin.player.core.event

import com.bitmovin.player.api.event.OfflineEvent

fun interface OfflineEventEmitter {
    fun emit(event: OfflineEvent)
}
