/*
 * Sends HTTP requests through one shared asynchronous client, where most static methods join a
 * caller-supplied relative path onto a fixed base address and issue a GET or POST. Callers pass
 * request parameters and a response handler, and results arrive later through that handler rather
 * than as return values. Two helpers only build address strings and send nothing. A few methods
 * use the caller's full address as is, or a fixed endpoint. The client is created when the class
 * loads, so no call order is needed before the first request.
 */
package com.tv.willow;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class WillowRestClient {
    private static final String AD_URL = "http://ads.streamco.example/";
    private static final String BASE_URL = "http://feeds.streamco.example/";
    private static final String CompanyURL = "http://www.streamco.example/";
    private static final String LINSOFTLAYER_BASE_URL = "http://cc.streamco.example/";
    private static final String LOG_URL = "http://eventlog.streamco.example/";
    private static final String NewBaseFeed = "http://feeds.streamco.example/";
    private static final String PollerURL = "https://plrdev.streamco.example/";
    private static final String SecureCompanyURL = "https://www.streamco.example/";
    private static final String TAG = "WillowRest Client";
    private static final String WILLOW_MOBILE_BASE_URL = "http://www.streamco.example/";
    private static final String iabRecieptVerificationUrl = "https://www.streamco.example/sync_android_receipt";
    private static final String onesignalSyncData = "https://www.streamco.example/onesignal_sync_data";
    /**
     * Created once and shared by every method; the arguments turn off the workaround for
     * missing-response errors and set 80 as the HTTP port and 443 as the HTTPS port.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    /**
     * The full address is built twice, once for the log line and once for the GET, and both
     * results are identical.
     */
    static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d("streamco", "url ----->" + getAbsoluteUrl(url));
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteHomeUrl(String relativeUrl) {
        return NewBaseFeed + relativeUrl;
    }

    /**
     * Uses plain joining, so a null path yields the base followed by "null" instead of an error. A
     * leading slash in the path doubles the slash, because the base already ends in one.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * Uses String.concat, so unlike the helpers built on +, a null path throws
     * NullPointerException before any request is made.
     */
    static void getAlternateLiveMatchURL(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(WILLOW_MOBILE_BASE_URL.concat(url), params, responseHandler);
    }

    static String getCompanyUrl(String relativeUrl) {
        return CompanyURL + relativeUrl;
    }

    static void getCountryCode(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(LINSOFTLAYER_BASE_URL.concat(url), params, responseHandler);
    }

    static void getHighlightVOD(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Adds vod_type to the caller's own params object, so reusing that object for another
        // request carries the key along.
        params.put("vod_type", "highlight");
        Log.d("getHighlightVOD", "url ====>" + url + "?" + params);
        // The address is posted exactly as passed, not joined to any base.
        client.post(url, params, responseHandler);
    }

    static void getHighlights(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    static void getHomeLandingPage(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteHomeUrl(url), params, responseHandler);
    }

    static void getLiveMatchURL(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(WILLOW_MOBILE_BASE_URL.concat(url), params, responseHandler);
    }

    /**
     * Posts to the caller's full address unchanged.
     */
    static void getRegisterURL(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }

    static void getReplayURL(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(WILLOW_MOBILE_BASE_URL.concat(url), params, responseHandler);
    }

    static String getSecureCompanyURL(String relativeUrl) {
        return SecureCompanyURL + relativeUrl;
    }

    static void getSeriesData(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getSeriesMatchDetailsUrl(url), params, responseHandler);
    }

    private static String getSeriesMatchDetailsUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    static void getVideoAd(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(AD_URL.concat(url), params, responseHandler);
    }

    /**
     * Takes no path and always posts to the fixed sync endpoint.
     */
    static void oneSignalPostRequest(RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(onesignalSyncData, params, responseHandler);
    }

    static void poll(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(PollerURL.concat(url), params, responseHandler);
    }

    static void postLogs(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Reassigns the parameter so the log line and the POST use the same joined address.
        url = LOG_URL.concat(url);
        Log.d("LOGGING_URL", "url ====" + url + "?" + params);
        client.post(url, params, responseHandler);
    }

    /**
     * Builds its own params, so callers supply only the id and the receipt. The id is sent as
     * decimal text, so 42 becomes "42".
     */
    public static void verifyIABReciept(int user_id, String receipt, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        Log.i(TAG, "verifying purchase receipt");
        params.add("receipt", receipt);
        params.add("user_id", String.valueOf(user_id));
        client.post(iabRecieptVerificationUrl, params, responseHandler);
    }
}
