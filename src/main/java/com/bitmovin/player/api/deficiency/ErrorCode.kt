/*
 * Marks a code as an error and turns a raw integer back into a player, source or offline error
 * code.
 */
package com.bitmovin.player.api.deficiency

import kotlin.jvm.JvmStatic

interface ErrorCode : DeficiencyCode {
    companion object {
        @JvmStatic
        fun fromValue(value: Int): ErrorCode {
            // The three categories are tried in this order and the first non-null result wins, so
            // 2304 misses PlayerErrorCode and resolves to SourceErrorCode.DrmUnsupported; a value
            // found in none of them throws.
            return PlayerErrorCode.fromValue(value)
                ?: SourceErrorCode.fromValue(value)
                ?: OfflineErrorCode.fromValue(value)
                ?: throw IllegalArgumentException("Error code $value could not be categorized")

        }
    }
}
