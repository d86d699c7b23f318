package com.bitmovin.player.api.offline

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode

/**
 * Offline error event. Data carries optional extra detail and defaults to Unit.
 */
data class OfflineErrorEvent(
        override val code: OfflineErrorCode,
        override val message: String,
        override val data: Any = Unit
) : ErrorEvent
