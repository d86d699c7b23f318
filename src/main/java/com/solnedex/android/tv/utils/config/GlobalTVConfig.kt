package com.solnedex.android.tv.utils.config

import com.solnedex.android.tv.data.repositories.tvconfig.datamodel.InappProductDetails

/**
 * The TV app's configuration, as loaded for the user's country.
 */
object GlobalTVConfig {
    var country: String? = null
    var inAppProductDetails: List<InappProductDetails> = emptyList()
    /** The page the player was opened from. */
    var currentPage: String? = null
}
