/*
 * Lists the source-level error codes, covering general, I/O, connection, HTTP and DRM failures,
 * with numeric values, uses a custom serializer, and resolves entries from numbers.
 */
package com.bitmovin.player.api.deficiency

import com.bitmovin.player.core.serialization.SourceErrorCodeSerializer
import kotlin.jvm.JvmStatic
import kotlinx.serialization.Serializable

@Serializable(with = SourceErrorCodeSerializer::class)
enum class SourceErrorCode(override val value: Int) : ErrorCode {
    General(2001),

    /**
     * 2200 heads the I/O group; the connection and HTTP codes follow as 2201 to 2204.
     */
    Io(2200),

    ConnectionFailed(2201),
    ConnectionTimeout(2202),
    HttpStatusCode(2203),
    ClearTextConnection(2204),
    DrmGeneral(2301),
    DrmUnsupported(2304),
    DrmRequestFailed(2305),
    DrmKeyExpired(2308)
        ;

    companion object {
        private val map: Map<Int, SourceErrorCode> by lazy {
            entries.associateBy { it.value }
        }

        @JvmStatic
        fun fromValue(code: Int): SourceErrorCode? {
            // Returns null when the number is not a source code, which makes ErrorCode.fromValue
            // go on to the offline codes.
            return map[code]
        }
    }
}
