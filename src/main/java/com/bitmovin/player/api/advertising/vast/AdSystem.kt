/*
 * Immutable ad system record: name is required, version may be null.
 */
package com.bitmovin.player.api.advertising.vast

public data class AdSystem(
    public val name: String,
    public val version: String?
)
