/*
 * Describes an error event carrying its categorized code, a human-readable message and untyped
 * extra data.
 */
package com.bitmovin.player.api.deficiency

interface ErrorEvent {
    val code: ErrorCode
    val message: String
    val data: Any
}
