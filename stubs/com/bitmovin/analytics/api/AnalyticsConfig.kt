// Stand-in for Bitmovin analytics (analytics service; not served here): the licence and the metadata the app hands
// to a collector.
package com.bitmovin.analytics.api

class AnalyticsConfig(val licenseKey: String)

data class DefaultMetadata(val customUserId: String? = null)

data class CustomData(
    val customData1: String? = null,
    val customData2: String? = null,
    val customData3: String? = null,
    val customData4: String? = null,
    val customData5: String? = null,
    val experimentName: String? = null,
)

data class SourceMetadata(
    val title: String? = null,
    val videoId: String? = null,
    val cdnProvider: String? = null,
    val isLive: Boolean? = null,
    val customData: CustomData = CustomData(),
)
