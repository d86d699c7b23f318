package com.solnedex.android.mobile.models.video

/**
 * A video the player loads: its stream, title, the ids and names its analytics carry.
 */
data class VideoModel(
    val streamUrl: String?,
    val title: String?,
    val isLive: Boolean,
    val contentId: String,
    val contentType: String,
    val team_one_fname: String?,
    val team_two_fname: String?,
    val short_name: String?,
    val series_name: String?,
    val match_s_name: String?,
)
