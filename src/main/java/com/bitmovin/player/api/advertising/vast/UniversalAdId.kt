/*
 * Immutable universal ad id pair; registry and value may be null.
 */
package com.bitmovin.player.api.advertising.vast

public data class UniversalAdId(
    public val idRegistry: String?,
    public val value: String?
)
