package com.solnedex.android.tv.utils.config

/**
 * The TV app's configuration, as loaded for the user's country.
 */
object GlobalTVConfig {
    /** The page the player was opened from. */
    var currentPage: String? = null
}
