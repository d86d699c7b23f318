/*
 * Lists the offline error codes with their fixed numeric values, uses a custom serializer, and
 * finds an entry from its number through a lazily built index.
 */
package com.bitmovin.player.api.deficiency

import com.bitmovin.player.core.serialization.OfflineErrorCodeSerializer
import kotlin.jvm.JvmStatic
import kotlinx.serialization.Serializable

@Serializable(with = OfflineErrorCodeSerializer::class)
enum class OfflineErrorCode(override val value: Int): ErrorCode {
    General(3001),
    DownloadFailed(3002),
    InsufficientStorage(3003),
    FileAccessDenied(3005),
    FolderLocked(3006),
    DeadLock(3007),
    NoOptionsAvailable(3008),
    DrmGeneral(3301),
    DrmUnsupported(3304);

    companion object {
        /**
         * The index is built on first access; associateBy would keep only the last entry for a
         * repeated key, but every value here is distinct.
         */
        private val map: Map<Int, OfflineErrorCode> by lazy {
            values().associateBy { it.value }
        }

        @JvmStatic
        fun fromValue(code: Int): OfflineErrorCode? {
            // Unknown numbers such as 3004 give null, and since this is the last category
            // ErrorCode.fromValue tries, that ends in its exception.
            return map[code]
        }
    }
}
