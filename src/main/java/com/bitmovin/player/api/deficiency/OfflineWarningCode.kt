/*
 * Lists the offline warning codes with their numeric values, uses a custom serializer, and looks
 * entries up by number through a lazy index.
 */
package com.bitmovin.player.api.deficiency

import com.bitmovin.player.core.serialization.OfflineWarningCodeSerializer
import kotlin.jvm.JvmStatic
import kotlinx.serialization.Serializable

@Serializable(with = OfflineWarningCodeSerializer::class)
enum class OfflineWarningCode(override val value: Int): WarningCode {
    General(3001),
    DrmGeneral(3300),
    /**
     * 3301 is also OfflineErrorCode.DrmGeneral's value, so a number is unique only within one
     * enum, not across errors and warnings.
     */
    DrmLicenseReleaseFailed(3301);

    companion object {
        private val map: Map<Int, OfflineWarningCode> by lazy {
            values().associateBy { it.value }
        }

        @JvmStatic
        fun fromValue(code: Int): OfflineWarningCode? {
            // Returns null for any number with no entry.
            return map[code]
        }
    }
}
