/*
 * Application subclass that sets up process-wide services when the app starts. attachBaseContext
 * installs MultiDex. onCreate then stores the application context and resources in statics, builds
 * a Google Analytics tracker, and starts AppsFlyer attribution keyed by a hash of the saved user
 * email. Finally it initialises OneSignal push notifications. A static AccessEnabler is held for
 * other classes through setAccessEnabler and getAccessEnablerInstance, and is null until the
 * setter runs.
 */
package com.tv.willow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.onesignal.OneSignal;
import com.solnedex.android.WillowApplication;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Map;

public class MyApp extends WillowApplication {

    /**
     * Static, so one instance is shared by the whole process and survives activity changes.
     */
    private static AccessEnabler accessEnabler;

    public GoogleApiClient mGoogleApiClient;

    protected void onPause() {
        // Shows a StartApp ad with the application as its context.
        StartAppAd.showAd(this);
    }

    public static AccessEnabler getAccessEnablerInstance(){
        return accessEnabler;
    }

    private static Context applicationContext = null;
    private static Resources resources = null;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() { return applicationContext; }

    public static void setAccessEnabler(AccessEnabler accessEnabler1) {
        accessEnabler = accessEnabler1;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class in a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        applicationContext = getApplicationContext();
        resources = getResources();

        analytics = GoogleAnalytics.getInstance(this);
        // Analytics hits are batched locally and dispatched every 1800 seconds, that is 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        // Kept in a static field so other classes can send hits through the same tracker.
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // Uncaught exceptions, the advertising ID and screen views of each activity are then
        // reported without further calls.
        tracker.enableAutoActivityTracking(true);


        // Receives AppsFlyer's install-conversion and app-open attribution callbacks once it is
        // passed to init below.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                }
            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };

        // init registers the dev key and listener and must run before startTracking.
        AppsFlyerLib.getInstance().init(getString(R.string.app_flyer_dev_key), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.app_flyer_dev_key));
        // Reads the same preferences file where Registeration saves user_email after a successful
        // sign-up.
        SharedPreferences settings = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        String email = settings.getString(getString(R.string.user_email), "");
        // Sends an md5 hash of the email as the customer ID instead of the raw address. When no
        // email is saved, the hash of the empty default is sent.
        AppsFlyerLib.getInstance().setCustomerUserId(WillowUtils.getInstance().md5(email));
        //Appsflyer Logger
        AppsFlyerLib.getInstance().setDebugLog(true);

        //Onesignal notification
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();
    }






}
