package com.solnedex.android.mobile.models.auth

import android.content.Context
import com.solnedex.android.WillowApplication
import com.tv.willow.R
import com.tv.willow.WillowUtils

/**
 * The signed-in user, as the program keeps it in its preferences.
 */
object UserModel {
    private val app get() = WillowApplication.getInstance()
    private val prefs get() = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE)

    /** Null while nobody is signed in (stored id 0). */
    val userId: String?
        get() = prefs.getInt(app.getString(R.string.userid), 0).takeIf { it > 0 }?.toString()

    /** The user's category in AdConfig.userConfig. */
    val ads_category: String
        get() = if (isSubscribed()) "subscribed" else "free"

    fun isLoggedIn() = userId != null

    fun isSubscribed() = prefs.getInt(app.getString(R.string.subscription_status), 0) > 0

    fun isTVEUser() = prefs.getInt(app.getString(R.string.tveUser), 0) == 1

    /** The TV provider TVEActivity signed in with. */
    fun getTveProvider() = prefs.getString("TVEProvider", null)
}
