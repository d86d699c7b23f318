// Stand-in for the StartApp ads SDK (ad network; not served here): has no ads, so nothing is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
