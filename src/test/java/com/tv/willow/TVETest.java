/*
 * Drives the app's activities under Robolectric through provider sign-in, then live watching and
 * the replay list with the user that sign-in stored. signIn wipes the preferences, sets the token
 * AccessEnabler reports, taps the named provider and returns the intent it started. tapWatch and
 * replays then open a match or the replay list in that state. Results are read from the
 * preferences the app writes, the latest dialog and the intents Robolectric records; the token is
 * reset around every test so none carries over.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** TV-provider sign-in and the provider paths of live and replay, against the AccessEnabler and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TVETest extends StandInTest {
    private static final Duration WAIT = Duration.ofSeconds(15);
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void signedOutOfTheProvider() {
        AccessEnabler.setAuthorizedForTest(null);
        prefs = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, 0);
    }

    @After
    public void noProvider() {
        AccessEnabler.setAuthorizedForTest(null);
    }

    /** A new install: the provider button on TVEActivity; returns the screen it opens, null if it stays. */
    private Intent signIn(String provider, String token) {
        // commit() writes at once, so each sign-in starts with no stored user, and a later
        // sign-in's userid can only come from its own token.
        prefs.edit().clear().commit();
        AccessEnabler.setAuthorizedForTest(token);
        TVEActivity tve = Robolectric.buildActivity(TVEActivity.class, new Intent(app, TVEActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> buttons = new ArrayList<>();
        // Matching is case-insensitive on contained text; get(0) below taps the first match and
        // throws IndexOutOfBoundsException when nothing matches.
        tve.getWindow().getDecorView().findViewsWithText(buttons, provider, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Ends once the activity finishes, the latest dialog is no longer a progress dialog (the
        // login_error alert, for one), or it has closed; with no dialog at all, null is no
        // ProgressDialog and the wait ends at once.
        MainLooperWait.until(() -> tve.isFinishing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing(), WAIT);
        // Takes the intent off Robolectric's queue, so later checks see only newer starts; null
        // when the sign-in started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the page's watch button once the pages rest (the page's fragment unchanged for half a second). */
    private void tapWatch(MainActivity home, int matchId) {
        // One-element arrays, since the lambda may only capture effectively final locals but must
        // update these between polls.
        Fragment[] seen = {null};
        long[] since = {0};
        MainLooperWait.until(() -> {
            Fragment now = page(home, matchId);
            // Any change, null included, restarts the clock; the wait passes only after the same
            // non-null fragment has come back for over 500,000,000 ns, that is 0.5 s.
            if (now != seen[0]) {
                seen[0] = now;
                since[0] = System.nanoTime();
            }
            return now != null && System.nanoTime() - since[0] > 500_000_000L;
        }, WAIT);
        page(home, matchId).getView().findViewById(R.id.watch).performClick();
        // The dialog the tap showed; waiting for it to close means the alert or the started player
        // is in place before the caller checks.
        Dialog wait = ShadowDialog.getLatestDialog();
        MainLooperWait.until(() -> !wait.isShowing(), WAIT);
    }

    private static Fragment page(MainActivity home, int matchId) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof LandingPageFragment && ((LandingPageFragment) f).objectItem.matchId == matchId && f.isResumed()) return f;
        return null;
    }

    /** Replay as MainActivity opens it for match 503 (series 11, event 2); the list once the answer is in. */
    private ListView replays() {
        Intent intent = new Intent(app, Replay.class).putExtra("from_activity", "MainActivity").putExtra("replay", "11/503_mobi_replay.json")
                .putExtra("replayFromYT", 0).putExtra("matchId", 503).putExtra("eventId", 2).putExtra("seriesId", 11)
                .putExtra("t1name", "Castlehill").putExtra("t2name", "Bayview").putExtra("shortMatchName", "1st Test");
        Replay replay = Robolectric.buildActivity(Replay.class, intent).setup().get();
        // GONE and INVISIBLE both end the wait; the list comes back as it is, so a null adapter
        // means no list was set.
        MainLooperWait.until(() -> replay.findViewById(R.id.progressBarReplay).getVisibility() != View.VISIBLE, WAIT);
        return replay.findViewById(R.id.replayListView);
    }

    @Test
    public void providerSignInStoresTheServersUser() throws Exception {
        assertNull(signIn("Dish", null));
        assertEquals(0, prefs.getInt("userid", 0));

        Intent home = signIn("Dish", "tve-token-0001");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(4, prefs.getInt("userid", 0));
        assertEquals(1, prefs.getInt("tveUser", 0));
        assertEquals("tv.viewer@provider.example", prefs.getString("user_email", null));

        signIn("Spectrum", "tve-token-0002");
        assertEquals(5, prefs.getInt("userid", 0));
        assertEquals("dev.patel@cable.example", prefs.getString("user_email", null));

        // With the verify_tv_provider_login_mobile answer set to 503, the token that gave user 4
        // opens nothing, shows login_error and stores no user.
        StandIn.answer("verify_tv_provider_login_mobile", 503, "Service Unavailable");
        assertNull(signIn("Dish", "tve-token-0001"));
        assertEquals(app.getString(R.string.login_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, prefs.getInt("userid", 0));
    }

    @Test
    public void liveAsksTheProviderThenTheServer() throws Exception {
        String[][] users = {{"Dish", "tve-token-0001", "4"}, {"Spectrum", "tve-token-0002", "5"}};
        for (String[] user : users) {
            MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn(user[0], user[1])).setup().get();
            tapWatch(home, 501);
            assertEquals(app.getString(R.string.subscription_required), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

            prefs.edit().remove("dontCheckTVE").commit(); // as checkTVETimestamp does once the interval is over
            StandIn.paid(Integer.parseInt(user[2]));
            tapWatch(home, 501);
            Intent player = shadowOf(app).getNextStartedActivity();
            assertEquals(LivePlayer.class.getName(), player.getComponent().getClassName());
            assertTrue(player.getStringExtra("LiveVideoURL").contains("/live/501/"));
        }
        // Signed out of the provider and with the check due again, the tap starts nothing and
        // dontCheckTVE stays unset, though the userid from the loop is still stored.
        AccessEnabler.setAuthorizedForTest(null);
        prefs.edit().remove("dontCheckTVE").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tapWatch(home, 501);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.contains("dontCheckTVE"));
    }

    @Test
    public void replayListThroughTheProvider() throws Exception {
        signIn("Fios", "tve-token-0001");
        StandIn.paid(4);
        assertEquals(1, replays().getAdapter().getCount());

        signIn("Optimum", "tve-token-0002");
        StandIn.paid(5);
        assertEquals(1, replays().getAdapter().getCount());

        // Without a token, and with dontCheckTVE removed so the check runs again, Replay sets no
        // adapter at all.
        AccessEnabler.setAuthorizedForTest(null);
        prefs.edit().remove("dontCheckTVE").commit();
        assertNull(replays().getAdapter());
    }

    @Test
    public void providerCheckRestsForTheIntervalThenReturns() throws Exception {
        signIn("Altice One", "tve-token-0001");
        StandIn.paid(4);
        // 3600 under the tve_auth_check_interval key; the 3601_000L ms below is one second past
        // it, so the test treats it as seconds.
        prefs.edit().putInt(app.getString(R.string.tve_auth_check_interval), 3600).commit();
        assertEquals(1, replays().getAdapter().getCount());
        assertTrue(prefs.getBoolean("dontCheckTVE", false));

        // Within the interval a new MainActivity does not ask the provider again, so the list
        // stays although the token is gone.
        AccessEnabler.setAuthorizedForTest(null);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertEquals(1, replays().getAdapter().getCount());

        // Dating the last check 3601 s back puts it past the 3600 s interval, so the next
        // MainActivity clears dontCheckTVE and the signed-out provider gives no list.
        prefs.edit().putLong("TVECheckTimestamp", System.currentTimeMillis() - 3601_000L).commit();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertFalse(prefs.contains("dontCheckTVE"));
        assertNull(replays().getAdapter());
    }
}
