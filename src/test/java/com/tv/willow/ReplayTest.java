/*
 * Opens the Replay screen with intents from ArchiveTest.fromSeries, or built by hand, and checks
 * where each replay leads. A YouTube item leads to YTPopup, an unpaid user to billing or a
 * subscription dialog, a match without replays to a country dialog that closes the screen, and a
 * paid user to a LivePlayer intent. configure() runs after StandInTest.startStandIn, because JUnit
 * runs a superclass's @Before methods first, so ArchiveTest's configuration is applied to a
 * freshly reset backend.
 */
package com.tv.willow;

import static com.tv.willow.ArchiveTest.WAIT;
import static com.tv.willow.ArchiveTest.configured;
import static com.tv.willow.ArchiveTest.filled;
import static com.tv.willow.ArchiveTest.fromSeries;
import static com.tv.willow.ArchiveTest.prefs;
import static com.tv.willow.ArchiveTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Replay: YouTube replays from the feeds, stream replays from fetchBGReplays.asp for paying users only. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest extends StandInTest {
    @Before
    public void configure() {
        configured();
    }

    private static Replay replay(Intent intent) {
        return Robolectric.buildActivity(Replay.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns; tests that must wait first use
     * peekNextStartedActivity, which leaves the intent in place for this call.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void youTubeReplaysOpenInTheYouTubePopup() {
        Replay activity = replay(fromSeries("11", 1, R.id.replay));
        ListView list = filled(activity, R.id.replayListView);
        assertEquals(List.of("Day 1", "Day 2"), titles(list, R.id.title));
        list.getChildAt(1).findViewById(R.id.title).performClick();
        Intent popup = started();
        assertEquals(YTPopup.class.getName(), popup.getComponent().getClassName());
        // The series id went in as the text "11" and comes back as the int 11 under SeriesId, next
        // to the int matchId 504.
        assertEquals("riCa5040dy2", popup.getStringExtra("ytid"));
        assertEquals(504, popup.getIntExtra("matchId", 0));
        assertEquals(11, popup.getIntExtra("SeriesId", 0));
    }

    @Test
    public void unpaidUserIsOfferedASubscription() {
        // User 1 is unpaid after the reset: with in_app_use untouched the screen opens
        // BillingActivity, and once in_app_use is stored as false the same intent shows a
        // Subscription required dialog instead.
        prefs().edit().putInt("userid", 1).commit();
        Intent intent = fromSeries("10", 1, R.id.replay);
        replay(intent);
        MainLooperWait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, WAIT);
        assertEquals(BillingActivity.class.getName(), started().getComponent().getClassName());

        prefs().edit().putBoolean("in_app_use", false).commit();
        replay(intent);
        MainLooperWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        assertEquals("Subscription required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void matchWithoutReplaysIsNotAvailable() {
        prefs().edit().putInt("userid", 1).commit();
        // Built by hand for match 501, which offers no replay; the dialog's positive button has to
        // finish the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Replay.class).putExtra("replay", "10/501_mobi_replay.json")
                .putExtra("seriesId", 10).putExtra("matchId", 501).putExtra("eventId", 1)
                .putExtra("t1name", "Riverside").putExtra("t2name", "Harbour").putExtra("shortMatchName", "1st T20");
        Replay activity = replay(intent);
        MainLooperWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        assertEquals("This event not available for your country", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidUserGetsTheStreamsAndThePlayer() throws Exception {
        prefs().edit().putInt("userid", 1).commit();
        StandIn.paid(1);
        Replay activity = replay(fromSeries("10", 1, R.id.replay));
        ListView list = filled(activity, R.id.replayListView);
        assertEquals(List.of("Mesa innings", "Northgate innings"), titles(list, R.id.title));
        // The thumbnail, not the title, starts the player; the started intent is given unchanged
        // to LivePlayer, so the check shows that Replay's extras alone get the stream address into
        // playerUrl.
        list.getChildAt(0).findViewById(R.id.highlightThumbNail).performClick();
        Intent intent = started();
        assertEquals("replay", intent.getStringExtra("PlayType"));
        assertEquals(502, intent.getIntExtra("matchId", 0));
        LivePlayer player = Robolectric.buildActivity(LivePlayer.class, intent).setup().get();
        assertEquals("https://www.streamco.example/replay/502/1.m3u8", ((TextView) player.findViewById(R.id.playerUrl)).getText().toString());
    }
}
