/*
 * Immutable survey record; both uri and type may be null.
 */
package com.bitmovin.player.api.advertising.vast

public data class AdSurvey(
    public val uri: String?,
    public val type: String?
)
