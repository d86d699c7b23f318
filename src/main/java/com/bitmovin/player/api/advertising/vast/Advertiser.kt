/*
 * Immutable advertiser record; both name and id may be null.
 */
package com.bitmovin.player.api.advertising.vast

public data class Advertiser(
    public val name: String?,
    public val id: String?
)
