/*
 * Opens WebViewItems with intents from ArchiveTest.fromSeries and checks the title and URL it
 * loads. It also checks that Back walks the WebView's history before finishing, and where the
 * three menu items lead. ShadowWebView records loads and goBack calls and takes pushed history
 * entries, so no page really loads.
 */
package com.tv.willow;

import static com.tv.willow.ArchiveTest.fromSeries;
import static com.tv.willow.ArchiveTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** WebViewItems: the page it is given, Back through the pages opened in it, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class WebViewItemsTest extends StandInTest {
    @Test
    public void loadsTheScorecardAndBackWalksTheHistory() {
        WebViewItems activity = Robolectric.buildActivity(WebViewItems.class, fromSeries("10", 0, R.id.scorecard)).setup().get();
        assertEquals("SCORECARD", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // Series "10", item 0 and the scorecard id lead to the SC_501 page and the SCORECARD
        // title.
        assertEquals("http://www.streamco.example/score/SC_501.html", web.getLastLoadedUrl());

        // With two entries there is a page to go back to: the first Back calls goBack once and
        // keeps the activity, and the second Back finishes it.
        web.pushEntryToHistory("http://www.streamco.example/score/SC_501.html");
        web.pushEntryToHistory("http://www.streamco.example/score/Com_501.html");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The default is true, so this passes only if Back wrote the key as false.
        assertFalse(prefs().getBoolean("refresh_home_key", true));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensSettingsHomeAndArchive() {
        WebViewItems activity = Robolectric.buildActivity(WebViewItems.class, fromSeries("10", 0, R.id.commentary)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // clickMenuItem gives true when the activity handled the item.
        assertTrue(shadow.clickMenuItem(R.id.action_settings));
        assertEquals(Settings.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadow.clickMenuItem(R.id.action_home));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadow.clickMenuItem(R.id.action_archive));
        assertEquals(Archive.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
