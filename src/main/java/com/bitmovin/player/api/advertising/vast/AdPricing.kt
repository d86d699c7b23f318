/*
 * Immutable pricing record whose value, model and currency may each be null.
 */
package com.bitmovin.player.api.advertising.vast

public data class AdPricing(
    public val value: Double?,
    public val model: String?,
    public val currency: String?
)
