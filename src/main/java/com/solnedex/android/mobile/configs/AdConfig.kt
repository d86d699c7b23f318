package com.solnedex.android.mobile.configs

import android.content.Context
import com.solnedex.android.WillowApplication
import com.tv.willow.R
import com.tv.willow.WillowUtils
import org.json.JSONObject

/**
 * The video ad settings of the configuration that MainActivity.loadConfiguration stores.
 */
object AdConfig {
    /** Ads on live and on-demand streams. */
    val mainConfig: JSONObject
        get() {
            val app = WillowApplication.getInstance()
            val prefs = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE)
            return JSONObject()
                .put("enable_ads_for_live", prefs.getBoolean(app.getString(R.string.live_video_ads_enabled), false))
                .put("enable_ads_for_vod", prefs.getBoolean(app.getString(R.string.vod_video_ads_enabled), false))
        }

    /** Per user category: subscribers see ads only where the configuration allows them for paid users. */
    val userConfig: JSONObject
        get() = JSONObject().put("subscribed", JSONObject()
            .put("enable_ads_for_live", WillowUtils.enableDfpForPaidUsers)
            .put("enable_ads_for_vod", WillowUtils.enableDfpForPaidUsers))
}
