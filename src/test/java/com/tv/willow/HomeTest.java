/*
 * Exercises MainActivity under Robolectric. home() fetches the landing page through
 * WillowRestClient, puts the JSON into the starting intent and waits until the app version is
 * stored and the refresh spinner is hidden. Tests then swipe the ViewPager, click buttons, rows
 * and drawer items, and read the intents queued on the application's shadow. Login and payment are
 * set by writing userid to the shared preferences and by StandIn.paid, while StandIn.answer and
 * StandIn.configuration change later server answers. The static MainActivity.matchNode holds the
 * pages in landing order, and controller keeps the last built activity for pause, resume and
 * destroy.
 */
package com.tv.willow;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home screen and its match pages, started as SplashScreen starts them (landing page in the intent) against the
 * backend stand-in. Landing order: live first, then newest: 501 (T20, live, two streams), 503 (Test, live), 502,
 * 505 (US only), 504 (YouTube replays); 506 (Canada only) and 507 (TV only) are left out for a US user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app reads, named by WillowUtils' preferenceKey; tests write
     * country, login and settings here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, 0);
    /**
     * Set by start(), so pause and resume in a test act on the activity built last.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void storedCountry() {
        prefs.edit().putString("UserCountry", "US").commit(); // as SplashScreen stores the stand-in's answer
    }

    @After
    public void noCastDevice() {
        // Clears the cast device so the next test starts with none.
        VideoCastManager.setTestDevice(null);
    }

    private static void await(BooleanSupplier done) {
        // Polls the main looper until done holds, giving up after ten seconds.
        MainLooperWait.until(done, Duration.ofSeconds(10));
    }

    /**
     * Keeps the body of a successful JSON reply; volatile so the polling thread sees the value
     * once it is set.
     */
    static final class Reply extends JsonHttpResponseHandler {
        volatile JSONObject json;

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            json = response;
        }
    }

    /** MainActivity with the landing page in its intent, once the configuration is stored and the resume refresh is in. */
    private MainActivity home() {
        Reply landing = new Reply();
        // Fetches the page SplashScreen would fetch and hands it over under the
        // landingpage_response key, so MainActivity starts as it does after the splash.
        WillowRestClient.get(WillowUtils.getInstance().LandingPageUrl, null, landing);
        await(() -> landing.json != null);
        return start(new Intent(app, MainActivity.class).putExtra(app.getString(R.string.landingpage_response), landing.json.toString()));
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity home = controller.get();
        // Needs both the stored app_version and a hidden spinner; the spinner alone could read as
        // hidden before the refresh has even started.
        await(() -> prefs.contains(app.getString(R.string.app_version)) && spinner(home) != View.VISIBLE);
        return home;
    }

    private static int spinner(MainActivity home) {
        return home.findViewById(R.id.progressBarSwipe).getVisibility();
    }

    private static String ids() {
        List<Integer> ids = new ArrayList<>();
        // Reads the static array, so it reflects whichever MainActivity loaded the landing page
        // last.
        for (MatchNode m : MainActivity.matchNode) ids.add(m.matchId);
        return ids.toString();
    }

    /** Swipes to the page and returns its view. */
    private static View page(MainActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        // false skips the swipe animation, and idle() then runs the posted work so the page and
        // the shared list are updated.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for every position, so rows off
        // screen are read too; each entry is title plus duration, e.g. "Winning runs 00:45".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.title) + " " + text(row, R.id.duration));
        }
        return rows;
    }

    private static View row(MainActivity home, int position) {
        ListView list = home.findViewById(R.id.mainListView);
        // Inflates the row at position without needing it to be on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Dialog buttons answer through a message on the main looper. */
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent awaitNext() {
        // peek leaves the intent queued, so this waits for an intent started asynchronously and
        // then consumes it with next().
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    private static AlertDialog awaitDialog(int titleId) {
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        // Matching on the title skips other dialogs, such as progress dialogs, that can be the
        // latest one before the expected dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String screen(Intent intent) {
        // Drops everything up to the last dot, so a component's class name becomes the bare name,
        // e.g. LoginActivity.
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    private void loggedIn(int userId) {
        prefs.edit().putInt(app.getString(R.string.userid), userId).commit(); // as LoginActivity stores it
    }

    @Test
    public void drawerRowsAndMenuItemsOpenTheirScreens() {
        MainActivity home = home();
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Drawer rows 0 to 3 open these screens in order; row 0 starts MainActivity again.
        String[] screens = {"MainActivity", "Archive", "Fixtures", "Settings"};
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            assertEquals(screens[i], screen(next()));
        }
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the item was handled, which the loop
        // asserts for each.
        int[] items = {R.id.action_settings, R.id.action_archive, R.id.action_fixtures};
        String[] itemScreens = {"Settings", "Archive", "Fixtures"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
            assertEquals(itemScreens[i], screen(next()));
        }

        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open must close the drawer, not finish the activity, as the last
        // two asserts check.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides shut
        drawerLayout.computeScroll(); // as the next frame drawn does
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    @Test
    public void pagerPagesThroughTheMatchesWithTheirHighlightsAndButtons() {
        MainActivity home = home();
        // Live matches come first, then newest; 506 and 507 are absent for the US country stored
        // in @Before.
        assertEquals("[501, 503, 502, 505, 504]", ids());
        ListView list = home.findViewById(R.id.mainListView);
        // Page 0's single highlight is shown at start, and replay stays invisible for a live
        // match.
        assertEquals("[Riverside innings in two minutes 01:58]", rows(list).toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.replay).getVisibility());

        page(home, 2);
        assertEquals("[Match highlights 09:00, Winning runs 00:45]", rows(list).toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.replay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.highlight).getVisibility());
        page(home, 4); // 504: a warm-up with no scorecard
        assertEquals(View.INVISIBLE, home.findViewById(R.id.scorecard).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.commentary).getVisibility());
        page(home, 0);
        // Back on page 0 the list again holds one row, so the list follows the current page.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.replay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.scorecard).getVisibility());
    }

    @Test
    public void regionalRulesAndAPageWithoutHighlights() {
        // Set before home() so the landing page is filtered for Canada.
        prefs.edit().putString("UserCountry", "CA").commit();
        MainActivity home = home();
        assertEquals("[506, 501, 503, 502, 504]", ids()); // Canada-only in, US-only and TV-only out
        // Page 0 is now 506, which has no highlights: an empty list and a hidden highlight button.
        assertEquals(0, ((ListView) home.findViewById(R.id.mainListView)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.highlight).getVisibility());
    }

    @Test
    public void refreshOnResumeAsRefreshHomeKeySays() {
        MainActivity home = home();
        page(home, 0);
        // Opening Highlights from page 0 and pressing back there stores refresh_home_key as false.
        home.findViewById(R.id.highlight).performClick();
        Highlights highlights = Robolectric.buildActivity(Highlights.class, next()).setup().get();
        controller.pause();
        highlights.onBackPressed(); // stores refresh_home_key false

        MatchNode[] before = MainActivity.matchNode;
        // The first resume after that skips the refresh, leaving the spinner hidden, and sets
        // refresh_home_key back to true.
        controller.resume();
        assertEquals(View.INVISIBLE, spinner(home));
        assertTrue(prefs.getBoolean(app.getString(R.string.refresh_home_key), false));

        // The next resume refreshes: the spinner shows, and when it hides matchNode is a new array
        // with the same order.
        controller.pause().resume();
        assertEquals(View.VISIBLE, spinner(home));
        await(() -> spinner(home) != View.VISIBLE);
        assertFalse(before == MainActivity.matchNode);
        assertEquals("[501, 503, 502, 505, 504]", ids());
    }

    @Test
    public void refreshWithABrokenOrAnEmptyLandingPageKeepsTheScreen() throws Exception {
        MainActivity home = home();
        // A landing page whose one entry has only an EventId leaves the earlier pages in place.
        StandIn.answer("landingpage.json", 200, "{\"result\": [{\"EventId\": 1}]}");
        controller.pause().resume();
        await(() -> spinner(home) != View.VISIBLE);
        assertEquals("[501, 503, 502, 505, 504]", ids());

        // An empty result list, by contrast, empties the pager.
        StandIn.answer("landingpage.json", 200, "{\"result\": []}");
        controller.pause().resume();
        await(() -> spinner(home) != View.VISIBLE);
        // Runs work still posted after the spinner hides, before the pages are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void matchPagesComeBackAfterTheProcessWasStopped() {
        MainActivity home = home();
        page(home, 1);
        Bundle state = new Bundle();
        // Saves state as the system would before stopping and destroying the activity.
        controller.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain(); // the system keeps the saved state as a parcel
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading with the test's class loader lets Parcelable app classes inside the bundle be
        // rebuilt.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // Restores from the parcelled bundle with the same intent; the re-created fragments must
        // show their teams again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home.getIntent()).setup(restored).get();
        await(() -> spinner(again) != View.VISIBLE);
        List<String> shown = new ArrayList<>();
        // Only fragments with a view count; Castlehill Comets is on page 1, the page swiped to
        // before saving.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) if (f.getView() != null) shown.add(text(f.getView(), R.id.team1name));
        assertTrue(shown.toString(), shown.contains("Castlehill Comets"));
    }

    @Test
    public void updateDialogOnlyWhenTheStoreVersionIsNewer() throws Exception {
        home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // configuration answers 5.21, the app's own

        // Opened without the landing page (drawer Home, notification): it fetches the page and the configuration
        StandIn.configuration("AndroidAppVersion", "5.22");
        // Started through start() directly, without the landing page extra.
        MainActivity home = start(new Intent(app, MainActivity.class));
        AlertDialog update = awaitDialog(R.string.update_available);
        // The match progress bar is hidden while the update dialog is up.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBarMatchNode).getVisibility());
        // The positive button opens the store page for the app's package.
        click(update.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.tv.willow", next().getDataString());
    }

    @Test
    public void matchPagesShowTeamsScoresAndResultsAsTheSettingsSay() {
        MainActivity home = home();
        View t20 = page(home, 0);
        assertEquals("1ST T20, COASTAL T20 CUP", text(t20, R.id.shortMatchName));
        // Fields are joined with " |"; the T20's second-innings fields are empty, so the line ends
        // in "|".
        assertEquals("Riverside Rhinos 182/6 (20) | Harbour Herons 140/3 (15.2) |", text(t20, R.id.team1name) + " "
                + text(t20, R.id.team1score1stInnings) + " |" + text(t20, R.id.team1score2ndInnings) + " " + text(t20, R.id.team2name)
                + " " + text(t20, R.id.team2score1stInnings) + " |" + text(t20, R.id.team2score2ndInnings));
        // A live T20 shows the chase target and a visible watch button.
        assertEquals("Harbour need 43 runs from 28 balls", text(t20, R.id.matchResult));
        assertEquals(View.VISIBLE, t20.findViewById(R.id.watch).getVisibility());
        View test = page(home, 1);
        // The Test match shows two innings for team 1 and one for team 2, with the last field
        // empty.
        assertEquals("310 245/4 288 ", text(test, R.id.team1score1stInnings) + " " + text(test, R.id.team1score2ndInnings) + " "
                + text(test, R.id.team2score1stInnings) + " " + text(test, R.id.team2score2ndInnings));
        View finished = page(home, 2);
        assertEquals("Northgate won by 6 wickets", text(finished, R.id.matchResult));
        // A finished match hides its watch button entirely (GONE).
        assertEquals(View.GONE, finished.findViewById(R.id.watch).getVisibility());

        // With ShowScoresKey and ShowResultsKey at 0, the refresh on resume blanks scores and
        // results but keeps team names.
        prefs.edit().putInt(WillowUtils.getInstance().ShowScoresKey, 0).putInt(WillowUtils.getInstance().ShowResultsKey, 0).commit();
        controller.pause().resume();
        await(() -> spinner(home) != View.VISIBLE);
        View hidden = page(home, 1);
        assertEquals("Castlehill Comets", text(hidden, R.id.team1name));
        assertEquals("", text(hidden, R.id.team1score1stInnings) + text(hidden, R.id.team2score1stInnings) + text(hidden, R.id.matchResult));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletListsHighlightsInAGridAndAsksForTheTabletStream() throws Exception {
        // User 1 is both paid and logged in, so watch goes straight to the player.
        StandIn.paid(1);
        loggedIn(1);
        MainActivity home = home();
        page(home, 2);
        // On large screens the highlights go into mainGridView instead of mainListView.
        assertEquals("[Match highlights 09:00, Winning runs 00:45]", rows((GridView) home.findViewById(R.id.mainGridView)).toString());
        page(home, 0).findViewById(R.id.watch).performClick();
        // The tablet request yields a different stream file than the phone request in the
        // paid-user test.
        assertEquals("https://www.streamco.example/live/501/1_roku.m3u8", awaitNext().getStringExtra("LiveVideoURL"));
    }

    @Test
    public void buttonsOpenReplayHighlightsAndWebPagesWithTheExtrasTheyRead() {
        MainActivity home = home();
        home.findViewById(R.id.highlight).performClick(); // page 0, wired by hand
        Intent highlights = next();
        // Highlights reads MatchId and seriesId as ints, plus both team names, the short match
        // name and the highlights list.
        assertEquals("Highlights 501 10 Riverside v Harbour 1st T20 2", screen(highlights) + " " + highlights.getIntExtra("MatchId", 0) + " "
                + highlights.getIntExtra("seriesId", 0) + " " + highlights.getStringExtra("t1name") + " v " + highlights.getStringExtra("t2name")
                + " " + highlights.getStringExtra("shortMatchName") + " " + highlights.getParcelableArrayListExtra("highlights").size());
        home.findViewById(R.id.scorecard).performClick();
        Intent scorecard = next();
        // Scorecard and commentary both open WebViewItems with a per-match page URL built from the
        // match id.
        assertEquals("WebViewItems http://www.streamco.example/score/SC_501.html SCORECARD", screen(scorecard) + " "
                + scorecard.getStringExtra("webViewURL") + " " + scorecard.getStringExtra("title"));
        home.findViewById(R.id.commentary).performClick();
        assertEquals("http://www.streamco.example/score/Com_501.html", next().getStringExtra("webViewURL"));

        page(home, 2); // 502: replays from the server need a login
        home.findViewById(R.id.replay).performClick();
        Intent login = next();
        // "from" records which screen asked for the login.
        assertEquals("LoginActivity MainActivity", screen(login) + " " + login.getStringExtra("from"));
        loggedIn(1);
        home.findViewById(R.id.replay).performClick();
        Intent replay = next();
        // Replay gets a JSON path built from series and match ids, the event id, replayFromYT 0
        // for server replays, and the teams and short name.
        assertEquals("Replay 10/502_mobi_replay.json 502 10 1 0 Mesa v Northgate 2nd T20", screen(replay) + " "
                + replay.getStringExtra("replay") + " " + replay.getIntExtra("matchId", 0) + " " + replay.getIntExtra("seriesId", 0) + " "
                + replay.getIntExtra("eventId", 0) + " " + replay.getIntExtra("replayFromYT", -1) + " " + replay.getStringExtra("t1name")
                + " v " + replay.getStringExtra("t2name") + " " + replay.getStringExtra("shortMatchName"));
        home.findViewById(R.id.highlight).performClick();
        Intent pageHighlights = next();
        assertEquals("502 10 Mesa", pageHighlights.getIntExtra("MatchId", 0) + " " + pageHighlights.getIntExtra("seriesId", 0) + " "
                + pageHighlights.getStringExtra("t1name"));

        // Stores userid 0 before a YouTube replay that must open without a login.
        loggedIn(0);
        page(home, 4); // 504: YouTube replays need no login
        home.findViewById(R.id.replay).performClick();
        assertEquals("Replay 1", screen(replay = next()) + " " + replay.getIntExtra("replayFromYT", 0));
    }

    @Test
    public void liveNeedsALoginThenASubscription() throws Exception {
        MainActivity home = home();
        View live = page(home, 0);
        live.findViewById(R.id.watch).performClick();
        Intent login = next();
        // Watching live without a login opens LoginActivity with "from" set to
        // LandingPageFragment.
        assertEquals("LoginActivity LandingPageFragment", screen(login) + " " + login.getStringExtra("from"));
        // Tapping the card of a live match asks for the login too.
        live.findViewById(R.id.matchNode).performClick();
        assertEquals("LoginActivity", screen(next()));
        page(home, 2).findViewById(R.id.matchNode).performClick(); // finished match: the card plays nothing
        assertNull(next());

        loggedIn(1);
        page(home, 0).findViewById(R.id.watch).performClick();
        // A logged-in user who has not paid goes to BillingActivity while in-app purchase is
        // enabled.
        assertEquals("BillingActivity", screen(awaitNext())); // in_app_use from the configuration

        // With in-app purchase off in the configuration, a freshly started home shows the
        // subscription dialog and starts no screen.
        StandIn.configuration("enableAndroidInAppPurchase", "false");
        MainActivity noInApp = home();
        page(noInApp, 0).findViewById(R.id.watch).performClick();
        awaitDialog(R.string.subscription_required);
        assertNull(next());
    }

    @Test
    public void paidUserGetsTheLivePlayerWithTheStreamOrPicksASource() throws Exception {
        StandIn.paid(1);
        loggedIn(1);
        MainActivity home = home();
        page(home, 0).findViewById(R.id.watch).performClick();
        Intent player = awaitNext();
        // Every LivePlayer extra is a String, including priority, matchId and SeriesId; baseURL is
        // the stream URL's directory.
        assertEquals("LivePlayer live https://www.streamco.example/live/501/1_android.m3u8 https://www.streamco.example/live/501/ 1 501 10 Riverside Harbour 1st T20",
                screen(player) + " " + player.getStringExtra("PlayType") + " " + player.getStringExtra("LiveVideoURL") + " "
                        + player.getStringExtra("baseURL") + " " + player.getStringExtra("priority") + " " + player.getStringExtra("matchId") + " "
                        + player.getStringExtra("SeriesId") + " " + player.getStringExtra("t1name") + " " + player.getStringExtra("t2name") + " "
                        + player.getStringExtra("shortMatchName"));
        // Building LivePlayer from that intent checks that it reads the URL and the match id it
        // was given.
        LivePlayer screen = Robolectric.buildActivity(LivePlayer.class, player).setup().get();
        assertEquals("https://www.streamco.example/live/501/1_android.m3u8", text(screen.getWindow().getDecorView(), R.id.playerUrl));
        assertEquals(501, screen.matchId);

        prefs.edit().putInt(WillowUtils.getInstance().ShowSourceKey, 1).commit(); // Settings: choose the source
        page(home, 0).findViewById(R.id.watch).performClick();
        // The source picker is recognised by its source2 view.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.source2) != null);
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        // Match 501 has two streams, so the third source option is hidden.
        assertEquals(View.GONE, sources.findViewById(R.id.source3).getVisibility());
        sources.findViewById(R.id.source2).performClick();
        // Picking source 2 starts the player on the second stream with priority 2.
        player = next();
        assertEquals("https://www.streamco.example/live/501/2_android.m3u8 2", player.getStringExtra("LiveVideoURL") + " " + player.getStringExtra("priority"));
    }

    @Test
    public void alternateFeedGoesThroughTheAlternateUrl() throws Exception {
        loggedIn(2);
        // AlternateFeedKey 1 sends live requests through the alternate URL.
        prefs.edit().putInt(WillowUtils.getInstance().AlternateFeedKey, 1).commit();
        MainActivity home = home();
        page(home, 0).findViewById(R.id.watch).performClick();
        awaitDialog(R.string.subscription_required); // unpaid: the dialog, even with in-app purchase on
        assertNull(next());

        StandIn.paid(2);
        // Page 1 is match 503 in series 11; the alternate stream name varies, so only its shape is
        // matched.
        page(home, 1).findViewById(R.id.watch).performClick();
        Intent player = awaitNext();
        assertTrue(player.getStringExtra("LiveVideoURL"), player.getStringExtra("LiveVideoURL").matches("https://www.streamco.example/live/503/alternate_\\w+\\.m3u8"));
        assertEquals("503 11", player.getStringExtra("matchId") + " " + player.getStringExtra("SeriesId"));
    }

    @Test
    public void castButtonShowsWithADeviceAndAHighlightIsCast() {
        MainActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Without a cast device, the media route item stays hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.media_route_menu_item).isVisible());
        assertNull(home.mMini); // this screen has no mini controller

        VideoCastManager.setTestDevice("Living room");
        // The menu is rebuilt after the device is set, so the item's visibility is recomputed.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().findItem(R.id.media_route_menu_item).isVisible());
        page(home, 2);
        row(home, 1).findViewById(R.id.title).performClick(); // "Winning runs", 45 s: free
        // With a device present, a free highlight is loaded onto the cast device as buffered media
        // instead of opening a screen.
        await(() -> MainActivity.mCastManager.getRemoteMediaInformation() != null);
        MediaInfo media = MainActivity.mCastManager.getRemoteMediaInformation();
        assertEquals("https://www.streamco.example/vod/502/5022.m3u8 Winning runs", media.getContentId() + " "
                + media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.getStreamType());

        // A thumbnail tap goes through the same checks as a title tap: login first, then the
        // subscription for a user who has not paid.
        row(home, 0).findViewById(R.id.highlightThumbNail).performClick(); // 9 minutes: needs a login
        assertEquals("LoginActivity", screen(next()));
        loggedIn(1);
        row(home, 0).findViewById(R.id.title).performClick();
        awaitDialog(R.string.subscription_required);
    }
}
