// Stand-in for the AppsFlyer SDK 4.x (attribution/analytics service; not served here): keeps the events it is
// given in trackedEvents; with no attribution server, tracking answers the conversion listener with a failure.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public final List<String> trackedEvents = new ArrayList<>();
    private AppsFlyerConversionListener conversionListener;
    private String devKey, customerUserId;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void startTracking(Application application, String devKey) {
        conversionListener.onInstallConversionFailure("no attribution service");
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(eventName + " " + eventValues);
    }
}
