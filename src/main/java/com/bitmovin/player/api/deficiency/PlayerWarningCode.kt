/*
 * Lists the player-level warning codes, including advertising and IMA UI problems, with their
 * numeric values, uses a custom serializer, and resolves entries from numbers.
 */
package com.bitmovin.player.api.deficiency

import com.bitmovin.player.core.serialization.PlayerWarningCodeSerializer
import kotlin.jvm.JvmStatic
import kotlinx.serialization.Serializable

@Serializable(with = PlayerWarningCodeSerializer::class)
enum class PlayerWarningCode(override val value: Int) : WarningCode {
    /**
     * Shares 1001 with PlayerErrorCode.General, so callers must know whether a number is a warning
     * or an error before looking it up.
     */
    General(1001),
    CastSourceMappingFailed(1003),
    PlaylistManipulationFailed(1004),
    IncorrectApiUsage(1005),
    FeatureContextuallyUnsupported(1006),
    RemotePlaybackFailed(1007),
    AdvertisingGeneral(1301),
    AdBreakFetchingFailed(1302),
    AdDiscarded(1303),
    DisablingImaUiFailed(1304),
    ApplyingImaUiElementPreferenceFailed(1305)


    ;

    companion object {
        private val map: Map<Int, PlayerWarningCode> by lazy {
            // Maps each value to its entry once, on first use; 1002 has no entry.
            values().associateBy { it.value }
        }

        @JvmStatic
        fun fromValue(code: Int): PlayerWarningCode? {
            // Returns null for numbers not listed, such as 1002.
            return map[code]
        }
    }
}
