/*
 * Exposes VAST details on top of AdData, grouping ad-level metadata into this package's small
 * records and adding media file fields. Every property is nullable, so readers must handle each
 * one being missing.
 */
package com.bitmovin.player.api.advertising.vast

import com.bitmovin.player.api.advertising.AdData

/**
 * A wrapper around some optional VAST data.
 */
public interface VastAdData : AdData {
    public val adSystem: AdSystem?
    public val adTitle: String?
    public val adDescription: String?
    public val wrapperAdIds: Array<String>?
    public val advertiser: Advertiser?
    public val survey: AdSurvey?
    public val pricing: AdPricing?
    public val creative: Creative?

    public val mediaFileId: String?
    public val codec: String?
    public val apiFramework: String?
    public val delivery: MediaFileDeliveryType?
    public val minSuggestedDuration: Double?
}
