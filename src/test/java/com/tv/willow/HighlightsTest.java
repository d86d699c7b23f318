/*
 * Drives the Highlights screen under Robolectric: each test builds it from an intent made by
 * ArchiveTest's helpers, fills its list, taps a row's title and inspects the intent that tap
 * starts. A tap leads to LivePlayer, to LoginActivity or to YTPopup. For YTPopup, the tests build
 * the popup from that same intent and check the player it loads, or the login redirect,
 * subscription dialog or error dialog it shows. A userid or use_yt_for_highlight written to
 * prefs() changes what the next tap does, and StandIn.paid and StandIn.answer change the server's
 * later answers.
 */
package com.tv.willow;

import static com.tv.willow.ArchiveTest.WAIT;
import static com.tv.willow.ArchiveTest.configured;
import static com.tv.willow.ArchiveTest.filled;
import static com.tv.willow.ArchiveTest.fromSeries;
import static com.tv.willow.ArchiveTest.prefs;
import static com.tv.willow.ArchiveTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import com.google.android.youtube.player.YouTubePlayerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Highlights' list and its players: LivePlayer behind the login gate, YTPopup behind the subscription check. */
@RunWith(RobolectricTestRunner.class)
public class HighlightsTest extends StandInTest {
    @Before
    public void configure() {
        // Runs before every test, so each one starts from whatever ArchiveTest's configured()
        // stores.
        configured();
    }

    private static Highlights highlights(Intent intent) {
        // setup() takes the activity through create, start and resume, so its list exists by the
        // time filled() reads it.
        return Robolectric.buildActivity(Highlights.class, intent).setup().get();
    }

    /** The intent a tap on a row's title starts. */
    private static Intent tap(android.app.Activity activity, ListView list, int row) {
        // getChildAt counts only rows laid out on screen, so row must be a visible position.
        list.getChildAt(row).findViewById(R.id.title).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read once, and a tap that starts nothing gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static YTPopup popup(Intent intent) {
        // Built from the very intent Highlights produced, so the popup sees exactly the extras the
        // row put in.
        return Robolectric.buildActivity(YTPopup.class, intent).setup().get();
    }

    @Test
    public void shortHighlightPlaysAndALongOneNeedsLogin() {
        Intent intent = fromSeries("9", 0, R.id.highlight);
        Highlights activity = highlights(intent);
        ListView list = filled(activity, R.id.highlightListView);
        // Series 9 from the first fromSeries entry lists two highlights in this order.
        assertEquals(List.of("Final highlights", "Last over"), titles(list, R.id.title));

        // With no userid stored, row 1 (the short one, per the test's name) goes straight to
        // LivePlayer with the row id, series, team name and the base URL for fetching the stream.
        Intent player = tap(activity, list, 1);
        assertEquals(LivePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("4012", player.getStringExtra("id"));
        assertEquals("9", player.getStringExtra("SeriesId"));
        assertEquals("Harbour", player.getStringExtra("t1name"));
        assertEquals("https://www.streamco.example/fetchHighlightURL.asp", player.getStringExtra("hgltBaseURL"));

        // Row 0 with no user stored opens LoginActivity instead of a player.
        Intent login = tap(activity, list, 0);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // signed in from the row: the same row, still on screen, now plays
        prefs().edit().putInt("userid", 2).commit();
        player = tap(activity, list, 0);
        assertEquals(LivePlayer.class.getName(), player.getComponent().getClassName());
        // PlayType tells LivePlayer it is playing a highlight rather than a live stream.
        assertEquals("highlight", player.getStringExtra("PlayType"));
    }

    @Test
    public void freeHighlightPlaysWithoutLogin() {
        // With use_yt_for_highlight false, series 11 goes to LivePlayer rather than YTPopup,
        // carrying the video's name as ytVideoName.
        prefs().edit().putBoolean("use_yt_for_highlight", false).commit();
        Highlights activity = highlights(fromSeries("11", 1, R.id.highlight));
        Intent player = tap(activity, filled(activity, R.id.highlightListView), 0);
        assertEquals(LivePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("Day 1 highlights", player.getStringExtra("ytVideoName"));
    }

    @Test
    public void emptyListIsDownloadedFromTheFeeds() {
        // An empty highlights list makes Highlights download the list itself; note the keys
        // MatchId and seriesId, spelt unlike the SeriesId that LivePlayer reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Highlights.class).putExtra("MatchId", 502)
                .putExtra("seriesId", 10).putParcelableArrayListExtra("highlights", new ArrayList<YTVideoNode>());
        Highlights activity = highlights(intent);
        ListView list = filled(activity, R.id.highlightListView);
        assertEquals(List.of("Match highlights", "Winning runs"), titles(list, R.id.title));
        // The match id from the starting intent, 502, is passed on to the player as matchId.
        assertEquals(502, tap(activity, list, 1).getIntExtra("matchId", 0));
    }

    @Test
    public void youTubePopupPlaysAShortHighlight() {
        Highlights activity = highlights(fromSeries("10", 1, R.id.highlight));
        Intent intent = tap(activity, filled(activity, R.id.highlightListView), 1);
        // Here SeriesId arrives as an int, while the LivePlayer intents above carry it as a
        // String.
        assertEquals(10, intent.getIntExtra("SeriesId", 0));
        YTPopup popup = popup(intent);
        YouTubePlayerView view = popup.findViewById(R.id.youtube_view);
        // The player is attached asynchronously, so the test polls the main looper for up to WAIT.
        MainLooperWait.until(() -> view.getPlayer() != null, WAIT);
        assertEquals("msNo5022eee", view.getPlayer().getId());
        assertTrue(view.getPlayer().isPlaying());
    }

    @Test
    public void longYouTubeHighlightNeedsLoginThenASubscription() throws Exception {
        Highlights activity = highlights(fromSeries("10", 1, R.id.highlight));
        Intent intent = tap(activity, filled(activity, R.id.highlightListView), 0);
        YTPopup popup = popup(intent);
        // With no userid stored, the popup finishes right after setup and starts LoginActivity
        // through the application context.
        assertTrue(popup.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // User 1 is logged in but not paid, so the popup must reach the subscription check.
        prefs().edit().putInt("userid", 1).commit();
        popup = popup(intent);
        // A ProgressDialog is up while the check runs; waiting until the latest dialog is
        // something else reaches the real answer.
        MainLooperWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), WAIT);
        assertEquals("Subscription Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // When the subscription is missing, no video is loaded into the view.
        assertNull(((YouTubePlayerView) popup.findViewById(R.id.youtube_view)).getPlayer());

        // Once user 1 is paid, the same intent loads the long video.
        StandIn.paid(1);
        YouTubePlayerView paid = popup(intent).findViewById(R.id.youtube_view);
        MainLooperWait.until(() -> paid.getPlayer() != null, WAIT);
        assertEquals("msNo5021ddd", paid.getPlayer().getId());

        // A 503 from mobile_login.asp makes the popup end on a dialog titled ERROR.
        StandIn.answer("mobile_login.asp", 503, "Service Unavailable");
        popup(intent);
        MainLooperWait.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && "ERROR".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), WAIT);
    }
}
