/*
 * Turns an AnalyticsData into Bitmovin SourceMetadata for one source and hands it to the player
 * collector. A display title is composed first, then spread with the other fields across
 * CustomData slots and the metadata, which is registered and logged.
 */
package unnamed

import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector
import com.bitmovin.player.api.source.Source
import com.solnedex.android.WillowApplication

import timber.log.Timber

fun sendPlayerAnalytics(
    source: Source,
    bitmovinCollector: IBitmovinPlayerCollector,
    data: AnalyticsData
) {
    // When is_mobile() is true, the title falls back to matchSName unless all three name parts are
    // non-blank; for example "A", "B" and "Final" give "A vs B, Final".
    val title = if (WillowApplication.getInstance().is_mobile()) {
        when {
            !data.teamOneName.isNullOrBlank() && !data.teamTwoName.isNullOrBlank() && !data.shortName.isNullOrBlank()-> {
                "${data.teamOneName} vs ${data.teamTwoName}, ${data.shortName}"
            }

            else -> {
                data.matchSName.toString()
            }
        }
    } else {
        "${data.teamOneName} vs ${data.teamTwoName}, ${data.shortName}"
    }
    // Live streams put title plus detail name in customData3 and the composed title in
    // SourceMetadata; other content does the reverse.
    val cData = CustomData(
        customData1 = data.isSubscribed.toString(),
        customData2 = data.contentType,
        customData3 = if (data.isLive)"${data.title}, ${data.selectedContentDetailName}" else title,
        customData4 = data.seriesName,
        customData5 = data.userType,
        experimentName = data.currentPage
    )
    val metadata = SourceMetadata(
        title = if (data.isLive) title else data.title,
        videoId = data.videoId,
        cdnProvider = data.cdnProvider,
        isLive = data.isLive,
        customData = cData
    )
    bitmovinCollector.setSourceMetadata(source, metadata)
    Timber.i("data $data\n\n sendPlayerAnalytics >> $metadata")
}
