/*
 * Wraps CleverTap's default instance in a lazily created singleton and turns app actions into
 * CleverTap profile logins and named events. Callers reach the one object through getInstance. Its
 * constructor asks the application object for the default instance, so the application must exist
 * before the first call. Most methods pack their string arguments into a map and pass it to
 * pushEvent. The login and signup methods first pass a map to onUserLogin so the event is tied to
 * that profile. Every SDK call goes through a null-safe reference, so if no default instance was
 * returned, each method quietly does nothing.
 */
package com.solnedex.android.common

import com.clevertap.android.sdk.CleverTapAPI
import com.solnedex.android.WillowApplication

import java.util.HashMap

import timber.log.Timber

class CleverTapAnalyticsConfig private constructor(){


    /**
     * Assigned only in init. It is nullable because getDefaultInstance may return null, and then
     * every safe call below is skipped.
     */
    private var cleverTapDefaultInstance: CleverTapAPI?
    init {
        cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(WillowApplication.getInstance())
        Timber.tag("TAG").i("called init method >>>>");
    }

    companion object {
        private var instance: CleverTapAnalyticsConfig? = null

        /**
         * Builds the object on the first call and returns the stored one on later calls. The init
         * block therefore runs once per stored instance.
         */
        fun getInstance(): CleverTapAnalyticsConfig {
            if (instance == null) {
                instance = CleverTapAnalyticsConfig()
            }
            return instance!!
        }
    }
    fun sendUserLoginEventForMobile(
        userId: String,
        isTVEUser: Boolean,
        isSubscribed: Boolean
    ) {
        // The booleans are stored as the text "true" or "false", so the CleverTap profile receives
        // string values, not boolean ones.
        val profileUpdate: MutableMap<String, Any> = HashMap()
        profileUpdate["user_id"] = userId
        profileUpdate["is_tve"] = isTVEUser.toString()
        profileUpdate["is_subscribed"] = isSubscribed.toString()
        // onUserLogin runs before pushEvent so that AN_LOGIN is recorded against the profile
        // identified by user_id.
        cleverTapDefaultInstance?.onUserLogin(profileUpdate)
        cleverTapDefaultInstance?.pushEvent("AN_LOGIN")
    }
    fun sendUserSignupEventForMobile(
        userId: String,
        isTVEUser: Boolean,
        isSubscribed: Boolean
    ) {
        val profileUpdate: MutableMap<String, Any> = HashMap()
        profileUpdate["user_id"] = userId
        profileUpdate["is_tve"] = isTVEUser.toString()
        profileUpdate["is_subscribed"] = isSubscribed.toString()
        // Same steps as login, with AN_SIGNUP as the event name.
        cleverTapDefaultInstance?.onUserLogin(profileUpdate)
        cleverTapDefaultInstance?.pushEvent("AN_SIGNUP")
    }
    fun sendUserLogoutEventForMobile(
        userId: String,
        isTVEUser: Boolean,
        isSubscribed: Boolean
    ) {
        val profileUpdate: MutableMap<String, Any> = HashMap()
        profileUpdate["user_id"] = userId
        profileUpdate["is_tve"] = isTVEUser.toString()
        profileUpdate["is_subscribed"] = isSubscribed.toString()
        cleverTapDefaultInstance?.pushEvent("AN_LOGOUT")
    }
    fun sendPlayEventForMobile(
        screenType: String,
        contentType: String,
        seriesId: String,
        matchId: String,
        contentId: String
    ) {
        // All five keys are always sent, whatever values the caller passes.
        val eventArgs = mapOf(
            "screen_type" to screenType,
            "content_type" to contentType,
            "series_id" to seriesId,
            "match_id" to matchId,
            "content_id" to contentId
        )
        cleverTapDefaultInstance?.pushEvent("AN_PLAY", eventArgs)
    }
    fun sendPlayerStopEventForMobile(
        screenType: String,
        contentType: String,
        seriesId: String,
        matchId: String,
        contentId: String
    ) {
        val eventArgs = mapOf(
            "screen_type" to screenType,
            "content_type" to contentType,
            "series_id" to seriesId,
            "match_id" to matchId,
            "content_id" to contentId
        )
        cleverTapDefaultInstance?.pushEvent("AN_PLAYER_STOP", eventArgs)
    }
    fun trackFirebaseScreenForMobile(screenName: String) {
        val eventArgs =
            mapOf(
                "screen_name" to screenName
            )
        // The data goes to CleverTap, not Firebase, under the fixed event name AN_SCREEN_VIEW.
        cleverTapDefaultInstance?.pushEvent("AN_SCREEN_VIEW", eventArgs)
    }
    fun sendScreenNameForMobile(screenName: String, userId: String) {
        val eventArgs = mapOf(
            "user_id" to userId,
            "screen_name" to screenName
        )
        // The screen name itself becomes the event name, so each distinct screen yields a distinct
        // event. For example, "Home" pushes an event named "Home" with screen_name "Home".
        cleverTapDefaultInstance?.pushEvent(screenName, eventArgs)
    }
    /**
     * The TV variants take preformatted strings and a caller-chosen event name. One map serves as
     * both the profile update and the event properties.
     */
    fun sendUserLoginEventForTV(
        userID: String,
        contentTVEverywhere: String,
        isSubscribed: String,
        eventName: String
    ) {
        val eventArgs = mapOf(
            "user_id" to userID,
            "content_tv_everywhere" to contentTVEverywhere,
            "is_subscribed" to isSubscribed
        )
        cleverTapDefaultInstance?.onUserLogin(eventArgs)
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs)
    }
    fun sendUserSignupEventForTV(
        userID: String,
        contentTVEverywhere: String,
        isSubscribed: String,
        eventName: String
    ) {
        val eventArgs = mapOf(
            "user_id" to userID,
            "content_tv_everywhere" to contentTVEverywhere,
            "is_subscribed" to isSubscribed
        )
        cleverTapDefaultInstance?.onUserLogin(eventArgs)
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs)
    }

    fun sendUserLogoutEventForTV(
        userID: String,
        contentTVEverywhere: String,
        isSubscribed: String,
        eventName: String
    ) {
        val eventArgs = mapOf(
            "user_id" to userID,
            "content_tv_everywhere" to contentTVEverywhere,
            "is_subscribed" to isSubscribed
        )
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs)
    }

    fun sendLoadEventForTV(
        contentType: String,
        eventName: String
    ) {
        val eventArgs = mapOf(
            "content_type" to contentType
        )
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs)
    }

    fun sendPlayEventForTV(
        contentType: String,
        contentSeriesId: String,
        contentMatchId: String,
        contentID: String,
        contentScreenType: String,
        contentVideoSlug: String,
        contentTitle: String,
        tvEverywhere: String?,
        eventName: String
    ) {
        // A mutable map lets optional keys be added afterwards; toMap hands pushEvent a read-only
        // map.
        val eventArgs = mutableMapOf(
            "content_type" to contentType,
            "content_series_id" to contentSeriesId,
            "content_match_id" to contentMatchId,
            "contentID" to contentID,
            "content_screen_type" to contentScreenType,
            "content_video_slug" to contentVideoSlug,
            "content_title" to contentTitle
        )
        // A null tvEverywhere leaves the key out entirely rather than sending a null value.
        tvEverywhere?.let {
            eventArgs.put("content_tv_everywhere", it)
        }
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs.toMap())
    }
    fun sendImageInfoForTV(
        userID: String,
        url: String?,
        place: String,
        eventName: String
    ) {
        val eventArgs = mutableMapOf(
            "user_id" to userID,
            "place" to place
        )
        // The url key appears only when a url is given, so a null url sends just user_id and
        // place.
        url?.let {
            eventArgs.put("url", it)
        }
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs.toMap())
    }

    fun trackScreenForTV(
        screenName: String,
        teamName: String?,
        title: String?,
        matchID: Int?,
        eventName: String
    ) {
        // Inferred as a String-valued map, so the Int match id is converted to a String before it
        // is put.
        val eventArgs = mutableMapOf(
            "content_screen_name" to screenName
        )

        // Each optional field is added only when non-null. For example, calling with "Home", null,
        // "Final", null sends only content_screen_name and content_title.
        teamName?.let {
            eventArgs.put("content_team_name", it) }

        title?.let {
            eventArgs.put("content_title", it) }

        matchID?.let {
            eventArgs.put("content_match_id", it.toString()) }
        cleverTapDefaultInstance?.pushEvent(eventName, eventArgs.toMap())
    }
}
