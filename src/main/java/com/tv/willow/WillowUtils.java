/*
 * A single eagerly built instance holds the app's fixed settings: server path names, preference
 * names and keys, hashing inputs and image addresses, with a few static ad flags beside them. Its
 * helpers cover signing and device detection for request parameters, parsing match JSON into
 * MatchNode and YTVideoNode, and one-call writers of configuration values into a caller's
 * SharedPreferences. Others log events to analytics services and to the log server, or build Cast
 * media. checkTVETimestamp and stopCheckTVE work as a pair over two shared preference entries,
 * dontCheckTVE and TVECheckTimestamp.
 */
package com.tv.willow;

import com.solnedex.android.common.CleverTapAnalyticsConfig;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared settings of the app (server paths, keys, event ids) and helpers for hashing, device type,
 * match parsing, configuration storage, logging and casting.
 */
public class WillowUtils {
    /**
     * Built once when the class loads. getInstance returns this same object to every caller, so
     * the instance fields below act as app-wide constants.
     */
    private static final WillowUtils instance = new WillowUtils();

    public static WillowUtils getInstance() {
        return instance;
    }

    /**
     * Name of the SharedPreferences file. LivePlayer and the Fire TV subscription screen open it
     * by this name to read stored values.
     */
    public final String preferenceKey = "com.tv.willow.preferences";
    /**
     * Returned by getDeviceType for large screens, so it also appears as deviceType in signed
     * highlight requests and server logs.
     */
    public final String RokuDeviceType = "ROKU";
    public final int TVOnlyEventId = 100;
    public final int USOnlyEventId = 101;
    public final int CanadaOnlyEventId = 102;

    // Paths under http://feeds.streamco.example/
    public final String LandingPageUrl = "landingpage.json";
    public final String ConfigurationURL = "configuration.json";
    public final String ArchiveUrl = "archive.json";
    public final String FixturesUrl = "fixtures.json";
    // Path under http://cc.streamco.example/
    public final String CCWS = "countrycode";
    // Paths under http://www.streamco.example/ (https:// for the secure ones)
    public final String LiveMatchURL = "fetchLiveURL.asp";
    public final String AlternateLiveMatchURL = "fetchAlternateLiveURL.asp";
    public final String WillowBGReplayURL = "fetchBGReplays.asp";
    /**
     * ForgotPasswordActivity posts action forgotPassword to this path after passing it through
     * WillowRestClient.getSecureCompanyURL.
     */
    public final String willowLoginURL = "mobile_login.asp";
    public final String willowLoginURLNOSSL = "mobile_login.asp";
    public final String willowRegisterURL = "mobile_register.asp";
    public final String willowRegisterURLNOSSL = "mobile_register.asp";
    public final String willowScoialLoginURL = "mobile_social_login.asp";
    public final String willowScoialLoginURLNOSSL = "mobile_social_login.asp";
    // Path under http://eventlog.streamco.example/
    private static final String LogURL = "mobile_log";

    /**
     * Hashed together with an e-mail address into the authToken of the password-reset request.
     */
    public final String MobiAuthSeed = "stand-in-seed";
    /**
     * The last part of the text LivePlayer hashes into a highlight request's auth parameter.
     */
    public final String SecretKey = "stand-in-secret";
    public final String YouTubeAPIKey = "stand-in-youtube-key";
    /**
     * Passed to VideoCastManager.initialize as the receiver application id.
     */
    private static final String CastAppId = "CC1AD845";

    public final String smallCastImageUrl = "http://www.streamco.example/images/cast_small.png";
    public final String bigCastImageUrl = "http://www.streamco.example/images/cast_big.png";
    public final String scoreBaseUrl = "http://www.streamco.example/score/";
    public final String ArchiveImageBaseUrl = "http://www.streamco.example/images/series/";
    public final String BGReplayThumbNail = "http://www.streamco.example/images/replays/";
    public final String aboutUs = "http://www.streamco.example/about.html";
    public final String termsOfUse = "http://www.streamco.example/terms.html";
    public final String privacyPolicy = "http://www.streamco.example/privacy.html";

    // Preference keys
    public final String NotificationPrefix = "notification_";
    public final String ShowScoresKey = "ShowScores";
    public final String ShowResultsKey = "ShowResults";
    public final String ShowSourceKey = "ShowSource";
    public final String AlternateFeedKey = "AlternateFeed";

    /**
     * Process-wide ad settings changed only through the static setters below. They live in memory
     * only and are not written to SharedPreferences.
     */
    public static String dfpHomeTag;
    public static boolean enableDfp;
    public static boolean enableDfpForPaidUsers;

    /**
     * Hashes the UTF-8 bytes and prints the 128-bit digest as lowercase hex. BigInteger(1, …)
     * reads the digest as a positive number and drops leading zeros, so %032x pads it back to 32
     * digits. A digest whose first byte is 0x0a would otherwise print only 31 characters.
     */
    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /** Tablets are served as RokuDeviceType, every other device as "ANDROID". */
    public String getDeviceType(Context context) {
        // Masks the size class out of screenLayout. LARGE and XLARGE both compare at or above
        // LARGE, so those screens get RokuDeviceType, while small and normal screens get ANDROID.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? RokuDeviceType : "ANDROID";
    }

    /** 0 no connection, 1 Wi-Fi or other non-mobile, 2 2G, 3 3G, 4 4G. */
    public int getNetworkClass(Context context) {
        // Looks only at the active network. Null means no network is active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) return 0;
        // Wi-Fi, Ethernet and any other non-cellular type report 1, whatever their speed.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 1;
        switch (info.getSubtype()) {
            // These older cellular subtypes are classed as 2G.
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Every other cellular subtype lands here, including UMTS, HSPA and any subtype this
            // switch does not name, so an unknown subtype reports 3.
            default:
                return 3;
        }
    }

    /**
     * The argument is an R.string id, matched against four drawer labels.
     */
    public int getNavigationDrawerIcons(int menuItem) {
        if (menuItem == R.string.home) return R.drawable.ic_drawer_home;
        if (menuItem == R.string.archives) return R.drawable.ic_drawer_archives;
        if (menuItem == R.string.fixtures) return R.drawable.ic_drawer_fixtures;
        if (menuItem == R.string.settings) return R.drawable.ic_drawer_settings;
        // No Android resource has id 0, so 0 tells the caller there is no icon for that item.
        return 0;
    }

    /** One match of the landing page or a series page; a bundled logo is named like the team, lower case without spaces. */
    public MatchNode getMatchNode(JSONObject json) throws JSONException {
        // optJSONArray gives null for a missing or non-array value. The next two lines turn that
        // into an empty array, so a match without videos gets counts of 0 and both fill loops do
        // nothing.
        JSONArray live = json.optJSONArray("LiveVideos");
        JSONArray highlights = json.optJSONArray("Highlights");
        if (live == null) live = new JSONArray();
        if (highlights == null) highlights = new JSONArray();
        // Each team name is passed twice: in logo form and unchanged. "New Zealand" gives
        // "newzealand" and "New Zealand".
        String t1 = json.getString("t1Name");
        String t2 = json.getString("t2Name");
        // Each get call throws JSONException when its key is missing or its value cannot be
        // converted. A match lacking any required field therefore fails as a whole, and no node is
        // returned.
        int matchId = json.getInt("Id");
        MatchNode node = new MatchNode(t1.replaceAll(" ", "").toLowerCase(), t2.replaceAll(" ", "").toLowerCase(),
                json.getString("t1FName"), json.getString("t2FName"), json.getString("seriesName"), matchId,
                json.getString("MatchType"), json.getString("sname"), json.getInt("SeriesId"), t1, t2,
                json.getString("shortT1name"), json.getString("shortT2name"), json.getString("mname"),
                json.getString("t1Score"), json.getString("t2Score"), json.getString("Result"), json.getInt("EventId"),
                json.getInt("isLive"), json.getInt("isReplay"), json.getInt("isHighlight"), json.getInt("isScorecard"),
                json.getInt("isCommentary"), live.length(), highlights.length(), json.getString("DateTime"),
                json.getInt("replayFromYT"), json.getString("hgltBaseURL"), json.getBoolean("UseYTForHighlights"),
                json.getBoolean("FreeHighlight"));
        // Fills the node's video slots in the order the JSON lists them. Each video also records
        // this match's id.
        for (int i = 0; i < live.length(); i++) node.LiveNode[i] = getVideoNode(live.getJSONObject(i), matchId);
        for (int i = 0; i < highlights.length(); i++) node.HighlightNode[i] = getVideoNode(highlights.getJSONObject(i), matchId);
        return node;
    }

    /**
     * dfpContentId is optional and defaults to an empty string. Every other video field is
     * required and throws JSONException when absent.
     */
    private YTVideoNode getVideoNode(JSONObject video, int matchId) throws JSONException {
        return new YTVideoNode(video.getInt("Duration"), video.getString("VideoName"), video.getString("YTId"),
                video.getString("YTThumbId"), video.getInt("Priority"), matchId, video.getInt("YTRecordId"),
                video.optString("dfpContentId", ""));
    }

    /** The videos listed under a match page: its live videos while it is live, else its highlights. */
    public YTVideoNode[] getRequiredHighlightList(MatchNode[] matchNode, int position) {
        // Any isLive above 0 counts as live. position must be a valid index into matchNode.
        return matchNode[position].isLive > 0 ? matchNode[position].LiveNode : matchNode[position].HighlightNode;
    }

    /** "yyyy-MM-dd HH:mm:ss" in GMT to the same form in the device's time zone; unreadable text is returned as is. */
    public String getDateInLocalFormat(String gmt) {
        // The parser is pinned to GMT, while the formatter keeps the device's default zone, which
        // shifts the instant. With the device at UTC+5:30, "2021-03-01 10:00:00" becomes
        // "2021-03-01 15:30:00". Locale.US keeps the digits and pattern fixed whatever the device
        // language.
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(gmtFormat.parse(gmt));
        } catch (ParseException e) {
            return gmt;
        }
    }

    /** 1 gives "January". */
    public String getMonthNameFromIndex(int month) {
        // month runs from 1 to 12 and is shifted to the 0-based array. Locale.ENGLISH fixes the
        // names whatever the device language, so 12 gives "December".
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    public String getTeamImageUrl(String teamName) {
        // Uses the same name form as getMatchNode's logos, so "Sri Lanka" gives srilanka.png.
        return "http://www.streamco.example/images/teams/" + teamName.replaceAll(" ", "").toLowerCase() + ".png";
    }

    /**
     * Like every writer below, this saves under the key the caller passes. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    public void SetRefreshKey(SharedPreferences sharedPref, String key, boolean refresh) {
        sharedPref.edit().putBoolean(key, refresh).apply();
    }

    /**
     * All four values go in one edit, so readers see them change together.
     */
    public void SetPollerParameters(SharedPreferences sharedPref, boolean enabled, String title, String description, int interval,
                                    String enabledKey, String titleKey, String descriptionKey, String intervalKey) {
        sharedPref.edit().putBoolean(enabledKey, enabled).putString(titleKey, title)
                .putString(descriptionKey, description).putInt(intervalKey, interval).apply();
    }

    /**
     * SharedPreferences has no double type, so the version is narrowed to the nearest float. A
     * value such as 4.12 reads back as that float, not the exact double.
     */
    public void SetAndroidAppPlayStoreVersion(SharedPreferences sharedPref, String key, double version) {
        sharedPref.edit().putFloat(key, (float) version).apply();
    }

    public void SetVideoAdParameters(SharedPreferences sharedPref, boolean live, boolean vod, int skipInterval,
                                     String liveKey, String vodKey, String skipKey) {
        sharedPref.edit().putBoolean(liveKey, live).putBoolean(vodKey, vod).putInt(skipKey, skipInterval).apply();
    }

    public void setHighlightConfiguration(SharedPreferences sharedPref, String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public void setPlayerConfiguration(SharedPreferences sharedPref, String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public void setSubscriptionConfiguration(SharedPreferences sharedPref, String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public void setHighlightThresholdConfiguration(SharedPreferences sharedPref, String key, int seconds) {
        sharedPref.edit().putInt(key, seconds).apply();
    }

    public void setuseGoogleLoginConfiguration(SharedPreferences sharedPref, String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public void setuseFBLoginConfiguration(SharedPreferences sharedPref, String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public void setuseInAppConfiguration(SharedPreferences sharedPref, String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public void setuseInAppProductIdConfiguration(SharedPreferences sharedPref, String key, String productId) {
        sharedPref.edit().putString(key, productId).apply();
    }

    /**
     * The three ad values go in one edit, so they change together.
     */
    public void setDFPConfiguration(SharedPreferences sharedPref, int cmsId, boolean useDfp, boolean useDfpForPaidUsers,
                                    String cmsIdKey, String useDfpKey, String useDfpForPaidUsersKey) {
        sharedPref.edit().putInt(cmsIdKey, cmsId).putBoolean(useDfpKey, useDfp)
                .putBoolean(useDfpForPaidUsersKey, useDfpForPaidUsers).apply();
    }

    /**
     * checkTVETimestamp reads this back under the tve_auth_check_interval string and multiplies it
     * by 1000 against milliseconds, so it is treated as seconds.
     */
    public void setTVEAuthCheckInterval(SharedPreferences sharedPref, String key, int seconds) {
        sharedPref.edit().putInt(key, seconds).apply();
    }

    public static void setDFPHomeTag(String tag) {
        dfpHomeTag = tag;
    }

    public static void setEnableDfp(boolean enable) {
        enableDfp = enable;
    }

    public static void setEnableDfpForPaidUsers(boolean enable) {
        enableDfpForPaidUsers = enable;
    }

    /**
     * The value is set only when given, because EventBuilder takes a primitive long. MyApp.tracker
     * must be ready before the first call.
     */
    public static void GALog(String category, String action, String label, Long value, Context context) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
        if (value != null) event.setValue(value);
        MyApp.tracker.send(event.build());
    }

    /**
     * category becomes the event name, with action and label as parameters. A non-null valueToSum
     * goes through the logEvent overload that adds it to the event's sum.
     */
    public static void FBLog(String category, String action, String label, Double valueToSum, Context context) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        if (valueToSum == null) AppEventsLogger.newLogger(context).logEvent(category, params);
        else AppEventsLogger.newLogger(context).logEvent(category, valueToSum, params);
    }

    /**
     * Same as WillowVideoLog with an empty video id, for events not tied to one video.
     */
    public static void WillowLog(String category, String action, String label, int matchId, int userId, int subscriptionStatus, Context context) {
        WillowVideoLog(category, action, label, matchId, userId, subscriptionStatus, context, "");
    }

    /**
     * Posts every event to the log server with the device type from getDeviceType. The bare
     * JsonHttpResponseHandler means the reply is not examined.
     */
    public static void WillowVideoLog(String category, String action, String label, int matchId, int userId,
                                      int subscriptionStatus, Context context, String videoId) {
        RequestParams params = new RequestParams();
        params.add("category", category);
        params.add("action", action);
        params.add("label", label);
        params.add("mid", Integer.toString(matchId));
        params.add("uid", Integer.toString(userId));
        params.add("subscriptionStatus", Integer.toString(subscriptionStatus));
        params.add("videoId", videoId);
        params.add("deviceType", instance.getDeviceType(context));
        WillowRestClient.postLogs(LogURL, params, new JsonHttpResponseHandler());
        // Only actions starting with PLAY_ also reach CleverTapAnalyticsConfig, as a mobile play
        // event with the match id and video id.
        if (action.startsWith("PLAY_"))
            CleverTapAnalyticsConfig.Companion.getInstance().sendPlayEventForMobile(category, action, "", Integer.toString(matchId), videoId);
    }

    /**
     * All ids arrive as strings and go into the event's value map under fixed names. The
     * application context from MyApp is used, because no Context is passed in.
     */
    public static void AppFlyerLog(String seriesId, String team1, String team2, String matchId, String videoId, String event) {
        Map<String, Object> values = new HashMap<>();
        values.put("seriesId", seriesId);
        values.put("team1", team1);
        values.put("team2", team2);
        values.put("matchId", matchId);
        values.put("videoId", videoId);
        AppsFlyerLib.getInstance().trackEvent(MyApp.getAppContext(), event, values);
    }

    /**
     * Initializes the cast companion library's manager with CastAppId and returns the manager that
     * initialize gives back.
     */
    public static VideoCastManager getCastManager(Context context) {
        return VideoCastManager.initialize(context, CastAppId, null, null);
    }

    /** Cast media of a live stream. */
    public MediaInfo buildMediaInfo(String title, String subTitle, String studio, String url, String smallImage,
                                    String bigImage, JSONObject customData) {
        // Live streams are marked STREAM_TYPE_LIVE; everything else is built by the same private
        // method.
        return buildMediaInfo(title, subTitle, studio, url, smallImage, bigImage, customData, MediaInfo.STREAM_TYPE_LIVE);
    }

    /** Cast media of a highlight or replay. */
    public MediaInfo buildHighlightMediaInfo(String title, String subTitle, String studio, String url, String smallImage,
                                             String bigImage, JSONObject customData) {
        // Highlights and replays are marked buffered, the type for content of known length.
        return buildMediaInfo(title, subTitle, studio, url, smallImage, bigImage, customData, MediaInfo.STREAM_TYPE_BUFFERED);
    }

    private MediaInfo buildMediaInfo(String title, String subTitle, String studio, String url, String smallImage,
                                     String bigImage, JSONObject customData, int streamType) {
        // Every item is tagged as a movie and as an HLS playlist (application/x-mpegurl). The
        // small image is added before the big one, and customData is passed through as given.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        metadata.putString(MediaMetadata.KEY_STUDIO, studio);
        metadata.addImage(new WebImage(Uri.parse(smallImage)));
        metadata.addImage(new WebImage(Uri.parse(bigImage)));
        return new MediaInfo.Builder(url).setStreamType(streamType).setContentType("application/x-mpegurl")
                .setMetadata(metadata).setCustomData(customData).build();
    }

    /** TV-provider users are checked with their provider again once tve_auth_check_interval seconds have passed. */
    public static void checkTVETimestamp(SharedPreferences sharedPref) {
        // The interval reads as 0 when unset, and a missing timestamp reads as 0. In either case
        // the flag is cleared on the next check. interval * 1000L multiplies in long, so large
        // second counts cannot wrap around in int. With 3600, the flag is cleared once more than
        // 3,600,000 ms have passed since stopCheckTVE.
        int interval = sharedPref.getInt(MyApp.getAppContext().getString(R.string.tve_auth_check_interval), 0);
        if (System.currentTimeMillis() - sharedPref.getLong("TVECheckTimestamp", 0) > interval * 1000L)
            sharedPref.edit().remove("dontCheckTVE").apply();
    }

    /** After a provider check passed, the server alone decides until checkTVETimestamp finds the interval over. */
    public static void stopCheckTVE(SharedPreferences sharedPref) {
        // The flag and the time it was set go in one edit, so they change together.
        sharedPref.edit().putBoolean("dontCheckTVE", true).putLong("TVECheckTimestamp", System.currentTimeMillis()).apply();
    }
}
