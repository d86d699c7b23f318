/*
 * Lists the player-level error codes, license and decoder failures, with their numeric values,
 * uses a custom serializer, and resolves entries from numbers.
 */
package com.bitmovin.player.api.deficiency

import com.bitmovin.player.core.serialization.PlayerErrorCodeSerializer
import kotlin.jvm.JvmStatic
import kotlinx.serialization.Serializable

@Serializable(with = PlayerErrorCodeSerializer::class)
enum class PlayerErrorCode(override val value: Int) : ErrorCode {
    General(1001),
    LicenseKeyNotFound(1002),
    LicenseAuthenticationFailed(1003),
    /**
     * The decoder codes sit in the 2xxx range next to SourceErrorCode values, but none of them
     * collide, so ErrorCode.fromValue's player-first order matters only for speed.
     */
    DecoderGeneral(2101),
    DecoderInitialization(2102),
    DecodingFailed(2103),
    DecodingUnsupported(2104),
    DecodingExceedsCapabilities(2105),

    ;

    companion object {
        private val map: Map<Int, PlayerErrorCode> by lazy {
            // Built lazily from entries on the first lookup.
            entries.associateBy { it.value }
        }

        @JvmStatic
        fun fromValue(code: Int): PlayerErrorCode? {
            return map[code]
        }
    }
}
