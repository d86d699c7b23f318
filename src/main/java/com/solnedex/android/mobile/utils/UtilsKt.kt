/*
 * Standalone helpers, exposed to Java as the class UtilsKt, for hashing a string, turning HTML
 * into styled text, checking the device (TV, tablet, Cast support) and formatting a millisecond
 * duration. The helpers share no state; the Cast and TV checks both read system services through
 * the WillowApplication instance.
 */
@file:JvmName("UtilsKt")

package com.solnedex.android.mobile.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.solnedex.android.WillowApplication
import java.math.BigInteger
import java.security.MessageDigest

fun String.sha256():String{
    val bytes=this.toByteArray()
    val md=MessageDigest.getInstance("SHA-256")
    val digest=md.digest(bytes)
    // A SHA-256 digest is 64 hex characters; keep leading zeros
    return BigInteger(1,digest).toString(16).padStart(64,'0')
}

fun getRichText(html:String): Spanned{
    val richHTML: Spanned
    // FROM_HTML_MODE_COMPACT is only available from Android N; older versions use the
    // single-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        richHTML = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
    } else {
        richHTML = Html.fromHtml(html)
    }
    return richHTML
}


fun isCastApiAvailable(context: Context): Boolean
{
    val isAvailable = isNotTv() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
        WillowApplication.getInstance()) ==
            ConnectionResult.SUCCESS
    // If fetching the shared CastContext throws, the result is false even when the earlier checks
    // passed.
    try
    {
        CastContext.getSharedInstance(WillowApplication.getInstance())
    } catch (ex: Exception)
    {
        return false
    }
    return isAvailable
}

fun isNotTv(): Boolean
{
    return (WillowApplication.getInstance().getSystemService(Context.UI_MODE_SERVICE) as
            UiModeManager)
        .currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
}

fun isTablet(resources: Resources): Boolean {
    // Compute screen size
    val dm: DisplayMetrics = resources.displayMetrics
    // Pixel counts divided by physical dots per inch give inches; for example, 1200x1920 at 240
    // dpi is 5x8 inches, a diagonal of about 9.4, so it counts as a tablet.
    val screenWidth: Double = dm.widthPixels.toDouble() / dm.xdpi
    val screenHeight: Double = dm.heightPixels.toDouble() / dm.ydpi
    val size: Double = Math.sqrt(Math.pow(screenWidth, 2.0) + Math.pow(screenHeight, 2.0))
    // Tablet devices should have a screen size of at least 7 inches
    return size >= 7
}

fun Long.getRemainingTime(): String {
    // For example, 125000 ms gives 2 minutes, leaving 5000 ms, which is 5 seconds, so the result
    // is "2 mins : 5 secs".
    val minutes = (this / (1000 * 60))
    val onlySeconds=(this % (1000 * 60))
    val seconds=onlySeconds/1000
    var totaltime=""
    if (minutes > 0) {
        totaltime = if (seconds > 0) {
            "$minutes min${if(minutes>1) "s" else ""} : $seconds sec${if(seconds>1) "s" else ""}"
        } else {
            "$minutes min${if(minutes>1) "s" else ""}"
        }
    } else {
        // Below one minute only seconds are shown, so 0 gives "0 second".
        totaltime = if (seconds > 1) "$seconds seconds" else "$seconds second"
    }
    return totaltime
}
