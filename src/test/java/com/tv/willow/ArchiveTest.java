/*
 * Drives the Archive series screen and the SeriesMatchList match pages under Robolectric, and
 * checks what they show and which intents their taps start. Helpers write the shared preferences
 * the screens read, build activities and poll with MainLooperWait until a list or pager has an
 * adapter before any assertion, because the content arrives after setup returns. titles renders
 * every adapter position to read its text. fromSeries builds a series screen, moves to a page,
 * clicks a button and returns the started intent in one call. The last tests feed answers lacking
 * their fields, or a series with no pages, and expect empty screens rather than rows.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Archive's series list and SeriesMatchList's match pages against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest extends StandInTest {
    /**
     * Upper bound for every MainLooperWait poll in this class.
     */
    static final Duration WAIT = Duration.ofSeconds(10);

    /**
     * Opens the preferences file named by WillowUtils' preferenceKey, so values the tests write
     * sit in the file the app opens under that key.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
    }

    /** What MainActivity stores from the stand-in's configuration.json. */
    static void configured() {
        // Keys keep their exact spelling, odd capitalisation included, since a lookup only matches
        // the identical string; commit writes synchronously, so the values are stored before the
        // next activity is built.
        prefs().edit().putInt("use_hightlight_Threshold_check", 120).putBoolean("use_yt_for_highlight", true)
                .putBoolean("in_app_use", true).putString("UserCountry", "US").commit();
    }

    /**
     * Generic on the list type so callers get a ListView or GridView without a cast; waiting for
     * at least one laid-out child is what makes getChildAt(0) in the tests valid.
     */
    static <T extends AbsListView> T filled(android.app.Activity activity, int id) {
        T list = activity.findViewById(id);
        MainLooperWait.until(() -> list.getAdapter() != null && list.getChildCount() > 0, WAIT);
        return list;
    }

    /**
     * Creates a fresh row view per position with a null convertView, so every item is read,
     * including rows that are not laid out on screen; the cast assumes textId names a TextView in
     * each row.
     */
    static List<String> titles(AbsListView list, int textId) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            out.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    /**
     * setup runs the activity through create, start and resume, and the controller is returned so
     * a test can drive later lifecycle steps itself.
     */
    static ActivityController<SeriesMatchList> opened(String seriesId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesMatchList.class)
                .putExtra("seriesId", seriesId).putExtra("seriesName", name);
        return Robolectric.buildActivity(SeriesMatchList.class, intent).setup();
    }

    static SeriesMatchList series(String seriesId, String name) {
        return opened(seriesId, name).get();
    }

    /** The intent a button of the given page of a series starts. */
    static Intent fromSeries(String seriesId, int page, int button) {
        // The series name is left empty because only the intent started by the button is checked.
        SeriesMatchList activity = series(seriesId, "");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager gets its adapter only after the series answer is handled, so setting the page
        // before this wait would have no pages to select.
        MainLooperWait.until(() -> pager.getAdapter() != null, WAIT);
        pager.setCurrentItem(page);
        activity.findViewById(button).performClick();
        // Returns the intent the click started, as recorded by the activity's shadow.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void portraitListShowsTheSeriesOfTheUsersCountryWithThumbnails() {
        // Which series appear depends on UserCountry: the CA test below gets a different third
        // title from the same data.
        prefs().edit().putString("UserCountry", "US").commit();
        Archive archive = Robolectric.buildActivity(Archive.class).setup().get();
        ListView list = filled(archive, R.id.archiveListView);
        assertEquals(List.of("Coastal T20 Cup", "Northern Test Series", "Prairie One-Day Shield", "Winter T20 Series"),
                titles(list, R.id.archiveTitle));
        // filled guarantees a child at index 0, so the first row's thumbnail view exists here.
        ImageView thumb = list.getChildAt(0).findViewById(R.id.archiveThumbNail);
        // Picasso hands over its results in batches after a delay on the (paused) clock
        MainLooperWait.until(() -> {
            // Each poll advances the paused main looper by 100 ms so Picasso's delayed posts can
            // run; the condition requires a BitmapDrawable, so an empty view or any other drawable
            // type keeps the loop polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return thumb.getDrawable() instanceof BitmapDrawable;
        }, WAIT);

        // The click goes to the title view itself, so that view must carry the handler that opens
        // the series; seriesId arrives as a String extra, "10" for the first row.
        list.getChildAt(0).findViewById(R.id.archiveTitle).performClick();
        Intent opened = shadowOf(archive).getNextStartedActivity();
        assertEquals(SeriesMatchList.class.getName(), opened.getComponent().getClassName());
        assertEquals("10", opened.getStringExtra("seriesId"));
        assertEquals("Coastal T20 Cup", opened.getStringExtra("seriesName"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridFollowsTheCanadianRules() {
        // With CA the third title differs from the US list while the other three stay, so the
        // country changes which series are listed, not only how many.
        prefs().edit().putString("UserCountry", "CA").commit();
        // The land qualifier makes the screen show the grid, which filled looks up by
        // archiveGridView.
        Archive archive = Robolectric.buildActivity(Archive.class).setup().get();
        GridView grid = filled(archive, R.id.archiveGridView);
        assertEquals(List.of("Coastal T20 Cup", "Northern Test Series", "Maple Trophy", "Winter T20 Series"),
                titles(grid, R.id.archiveTitle));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletGridOpensTheTappedSeries() {
        // The large qualifier also yields the grid layout; with no country written in this test
        // the adapter holds five series.
        Archive archive = Robolectric.buildActivity(Archive.class).setup().get();
        GridView grid = filled(archive, R.id.archiveGridView);
        assertEquals(5, grid.getAdapter().getCount());
        // Clicking the thumbnail of the second cell, not its title, also starts SeriesMatchList,
        // here for series "11".
        grid.getChildAt(1).findViewById(R.id.archiveThumbNail).performClick();
        assertEquals("11", shadowOf(archive).getNextStartedActivity().getStringExtra("seriesId"));
    }

    @Test
    public void seriesPagesCarryTheirHighlightsAndButtons() {
        // Series 10 has two pages: page 0 has one highlight row and no replay, page 1 has two rows
        // and a replay button.
        SeriesMatchList activity = series("10", "Coastal T20 Cup");
        ListView list = filled(activity, R.id.mainListView);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(List.of("Riverside innings in two minutes"), titles(list, R.id.title));
        // Page 0 hides the replay button with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.replay).getVisibility());

        activity.findViewById(R.id.highlight).performClick();
        Intent highlights = shadowOf(activity).getNextStartedActivity();
        // Ids travel here as int extras, unlike the String seriesId Archive sends; getIntExtra's
        // default of 0 would show up if an extra were missing.
        assertEquals(501, highlights.getIntExtra("MatchId", 0));
        assertEquals(10, highlights.getIntExtra("seriesId", 0));
        assertEquals("Riverside", highlights.getStringExtra("t1name"));
        assertEquals("Harbour", highlights.getStringExtra("t2name"));
        assertEquals(2, highlights.getParcelableArrayListExtra("highlights").size());

        // Changing the page refills the same list, so the test polls until it holds page 1's two
        // rows before reading titles.
        pager.setCurrentItem(1);
        MainLooperWait.until(() -> titles(list, R.id.title).size() == 2, WAIT);
        assertEquals(List.of("Match highlights", "Winning runs"), titles(list, R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replay).getVisibility());
        // With this test's preferences, the replay button on page 1 leads to LoginActivity, marked
        // as coming from SeriesMatchList.
        activity.findViewById(R.id.replay).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SeriesMatchList", login.getStringExtra("from"));

        // The scorecard link named for match 502, page 1's match rather than 501 from page 0,
        // shows the button follows the current page.
        activity.findViewById(R.id.scorecard).performClick();
        assertEquals("http://www.streamco.example/score/SC_502.html", shadowOf(activity).getNextStartedActivity().getStringExtra("webViewURL"));
    }

    @Test
    public void backToAnEarlierSeriesShowsItsOwnPages() {
        // The controller is kept so this same activity instance can be paused, stopped and brought
        // back after another series opens.
        ActivityController<SeriesMatchList> first = opened("10", "Coastal T20 Cup");
        ViewPager pager = first.get().findViewById(R.id.viewPager);
        MainLooperWait.until(() -> pager.getAdapter() != null, WAIT);
        // Series 12 is opened while series 10 is stopped; the checks after restart show page count
        // and scorecard still come from series 10, not from the series loaded last.
        first.pause().stop();
        ViewPager second = series("12", "Prairie One-Day Shield").findViewById(R.id.viewPager);
        MainLooperWait.until(() -> second.getAdapter() != null, WAIT);
        // Series 12 has a single page, so a mix-up with series 10's two pages would be detected.
        assertEquals(1, second.getAdapter().getCount());

        // No new wait follows the restart because series 10's adapter was already set before the
        // pause.
        first.restart().start().resume();
        pager.setCurrentItem(1);
        assertEquals(2, pager.getAdapter().getCount());
        first.get().findViewById(R.id.scorecard).performClick();
        assertEquals("http://www.streamco.example/score/SC_502.html", shadowOf(first.get()).getNextStartedActivity().getStringExtra("webViewURL"));
    }

    /** A feed answer without the fields a screen reads leaves its list empty, as a failed request does. */
    @Test
    public void feedAnswersWithoutTheirFieldsLeaveTheListsEmpty() throws Exception {
        // configured writes the configuration values directly, because these screens are built
        // straight away instead of through MainActivity.
        configured();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The dontCheckTVE key is a string resource, so it is read with getString to match what
        // the app defines.
        prefs().edit().putBoolean(app.getString(R.string.dontCheckTVE), true).commit();
        // Each answer keeps status 200 and valid JSON but lacks the fields the screen reads, so
        // the empty result comes from reading the body, not from a failed HTTP call.
        StandIn.answer("archive.json", 200, "{\"result\": [{\"sid\": 10}]}");
        StandIn.answer("fixtures.json", 200, "{\"result\": [{\"EventId\": 1}]}");
        // The series answer carries only a failure status; the assertions below expect no list
        // adapter and no pager adapter.
        StandIn.answer("seriesHome_10.json", 200, "{\"status\": \"failure\"}");
        StandIn.answer("10/502_mobi_highlight.json", 200, "{\"result\": [{\"VideoName\": \"Winning runs\"}]}");
        StandIn.answer("11/504_mobi_replay.json", 200, "{\"result\": [{\"VideoName\": \"Day 1\"}]}");
        assertEmpty(Robolectric.buildActivity(Archive.class).setup().get(), R.id.progressBarArchive, R.id.archiveListView);
        assertEmpty(Robolectric.buildActivity(Fixtures.class).setup().get(), R.id.progressBarFixtures, R.id.fixtureListView);
        SeriesMatchList series = series("10", "Coastal T20 Cup");
        assertEmpty(series, R.id.progressBarMatchNode, R.id.mainListView);
        assertNull(((ViewPager) series.findViewById(R.id.viewPager)).getAdapter());
        // Highlights is opened with an empty highlights list, so its list could only fill from the
        // answer set for match 502 of series 10.
        Intent highlights = new Intent(app, Highlights.class).putExtra("MatchId", 502).putExtra("seriesId", 10)
                .putParcelableArrayListExtra("highlights", new ArrayList<YTVideoNode>());
        assertEmpty(Robolectric.buildActivity(Highlights.class, highlights).setup().get(), R.id.progressBarHighlight, R.id.highlightListView);
        // The replay path and ids match the answer set above; Replay is opened with matchId where
        // Highlights uses MatchId.
        Intent replay = new Intent(app, Replay.class).putExtra("replay", "11/504_mobi_replay.json").putExtra("replayFromYT", 1)
                .putExtra("seriesId", 11).putExtra("matchId", 504);
        assertEmpty(Robolectric.buildActivity(Replay.class, replay).setup().get(), R.id.progressBarReplay, R.id.replayListView);
    }

    /**
     * Waiting until the progress bar is INVISIBLE marks the end of loading; checking the adapter
     * earlier would pass only because nothing had loaded yet.
     */
    private static void assertEmpty(android.app.Activity activity, int progress, int list) {
        MainLooperWait.until(() -> activity.findViewById(progress).getVisibility() == View.INVISIBLE, WAIT);
        assertNull(((AbsListView) activity.findViewById(list)).getAdapter());
    }

    @Test
    public void seriesOfTvOnlyEventsOpensWithoutPages() {
        SeriesMatchList activity = series("14", "Cable Classic");
        // Once loading has ended the pager still has no adapter: a series whose answer yields no
        // pages opens with no pages at all.
        MainLooperWait.until(() -> activity.findViewById(R.id.progressBarMatchNode).getVisibility() == View.INVISIBLE, WAIT);
        assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
    }
}
