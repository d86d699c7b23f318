/*
 * Immutable creative record, optionally carrying a nested UniversalAdId; all fields nullable.
 */
package com.bitmovin.player.api.advertising.vast

public data class Creative(
    public val id: String?,
    public val adId: String?,
    public val universalAdId : UniversalAdId?
)
