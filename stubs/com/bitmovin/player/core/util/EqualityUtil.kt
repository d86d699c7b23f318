// Stand-in for the player SDK's null-safe equality helper (not served).
package com.bitmovin.player.core.util

object EqualityUtil {
    @JvmStatic
    fun areEqual(a: Any?, b: Any?) = a == b
}
