/*
 * Declares the integer value that the error code types build on.
 */
package com.bitmovin.player.api.deficiency

interface DeficiencyCode {
    val value: Int
}
