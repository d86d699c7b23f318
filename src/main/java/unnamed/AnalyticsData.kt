/*
 * Carries the values reported with player analytics; only cdnProvider and contentType lack
 * defaults, the rest falling back to values such as "0" ids and userType "digital".
 */
package unnamed

data class AnalyticsData(
    val title: String? = null,
    val userId: String = "0",
    val videoId: String = "0",
    val isLive: Boolean = false,
    val cdnProvider: String,
    val isSubscribed: Boolean = false,
    val contentType: String,
    val teamOneName: String? = null,
    val teamTwoName: String? = null,
    val shortName: String? = null,
    val seriesName: String? = null,
    val matchSName: String? = null,
    val userType: String? = "digital",
    val currentPage: String? = null,
    val selectedContentDetailName: String? = null
)
