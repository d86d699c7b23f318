package com.solnedex.android.mobile.configs

import com.tv.willow.WillowUtils

/**
 * Player settings from the stored configuration.
 */
object WiConfig {
    /** The ad tag of the configuration (android_dfp_home_tag). */
    val dfpTag: String
        get() = WillowUtils.dfpHomeTag ?: ""
}
