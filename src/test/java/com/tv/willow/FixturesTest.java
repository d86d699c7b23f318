/*
 * Tests the fixtures list and the reminder flow behind each row's bell. Setup pins the JVM default
 * time zone to Asia/Kolkata so local-time rendering is checked in a zone other than GMT, restores
 * it afterwards, sets the country to US and registers a freshly created ScheduleService's binder
 * so binding to that component works. The tests tap bells, wait for AlarmManager alarms, then
 * start NotifyService with each alarm's saved intent and inspect the posted notification. Expected
 * values are read back from the same fixtures feed the app loads, so assertions follow the served
 * data instead of copying it.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Fixtures from the backend stand-in and match reminders: bell → ScheduleService → alarm → NotifyService. */
@RunWith(RobolectricTestRunner.class)
public class FixturesTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default zone before the test; TimeZone.setDefault is JVM-wide, so restoreZone puts it back
     * to keep it from leaking into later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        country("US");
        // Robolectric does not create a service on bindService; registering this binder makes a
        // bind to ScheduleService's component receive this instance's onBind result.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.buildService(ScheduleService.class).create().get().onBind(null));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void country(String code) {
        app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE).edit().putString("UserCountry", code).commit();
    }

    private ListView open() {
        Fixtures fixtures = Robolectric.buildActivity(Fixtures.class, new Intent(app, Fixtures.class)).setup().get();
        ListView list = fixtures.findViewById(R.id.fixtureListView);
        // Waits until every adapter item has a laid-out row, so getChildAt(row) is valid for every
        // row index the tests use.
        MainLooperWait.until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount(), Duration.ofSeconds(10));
        return list;
    }

    private static FixtureNode node(ListView list, int row) {
        return (FixtureNode) list.getAdapter().getItem(row);
    }

    private static Object bell(ListView list, int row) {
        // The bell's tag holds the drawable id it shows, which is how the tests read whether a
        // reminder is set.
        return list.getChildAt(row).findViewById(R.id.remind).getTag();
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static JSONObject served(int matchId) throws Exception {
        // Reads the fixtures feed directly to get a match's raw entry; a match id with no entry
        // ends in an AssertionError.
        try (InputStream in = new URL("http://feeds.streamco.example/fixtures.json").openStream()) {
            JSONArray result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result");
            for (int i = 0; i < result.length(); i++)
                if (result.getJSONObject(i).getInt("Id") == matchId) return result.getJSONObject(i);
        }
        throw new AssertionError("fixture " + matchId + " not served");
    }

    /**
     * Parses a feed DateTime as GMT into epoch milliseconds, unaffected by the Kolkata default set
     * in setUp.
     */
    private static long gmtMillis(String dateTime) throws Exception {
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return gmt.parse(dateTime).getTime();
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // Ids come from the adapter items, so the order checked is the adapter's order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(node(list, i).matchId);
        return ids;
    }

    @Test
    public void listsTheComingMatchesOfTheRegionInLocalTime() throws Exception {
        ListView list = open();
        assertEquals(List.of(701, 702, 703), ids(list));
        TextView date = list.getChildAt(0).findViewById(R.id.textDateView), time = list.getChildAt(0).findViewById(R.id.textTimeView);
        // Formats the served GMT instant in the default zone, Asia/Kolkata here, and joins date
        // and time with a bar so both text views are compared in one assertion.
        SimpleDateFormat local = new SimpleDateFormat("dd MMMM yyyy|HH:mm", Locale.ENGLISH);
        assertEquals(local.format(gmtMillis(served(701).getString("DateTime"))), date.getText() + "|" + time.getText());
        assertEquals("Riverside", ((TextView) list.getChildAt(0).findViewById(R.id.team1name)).getText().toString());
        assertEquals("3rd T20 - Coastal T20 Cup", ((TextView) list.getChildAt(0).findViewById(R.id.seriesName)).getText().toString());

        // With CA, 703 drops out and 704 appears while 701 and 702 stay, so fixtures are filtered
        // by region.
        country("CA");
        assertEquals(List.of(701, 702, 704), ids(open()));
    }

    @Test
    public void eachBellSetsAnAlarmForItsMatchThatPostsItsNotification() throws Exception {
        ListView list = open();
        // set is a new effectively final copy of the expected alarm count for the lambda; each
        // wait ends when one more alarm exists than before the tap.
        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).findViewById(R.id.remind).performClick();
            int set = row + 1;
            MainLooperWait.until(() -> alarms().size() == set, Duration.ofSeconds(5));
            assertEquals(R.drawable.ic_bell_sel, bell(list, row));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ScheduledAlarm alarm : alarms()) {
            // The alarm's PendingIntent keeps the intent it wraps; its matchId links the alarm
            // back to the served fixture.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            int matchId = fired.getIntExtra("matchId", 0);
            JSONObject fixture = served(matchId);
            // Dividing both times by 1000 compares them in whole seconds, dropping any millisecond
            // part.
            assertEquals(gmtMillis(fixture.getString("DateTime")) / 1000, alarm.triggerAtTime / 1000);
            // Starts NotifyService with the alarm's own intent, as the alarm would when it fires.
            Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
            // The notification is found under the match id, which shows the service posts it with
            // that id.
            Notification posted = shadowOf(nm).getNotification(matchId);
            assertEquals("Live: " + fixture.getString("sname"), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(fixture.getString("t1Name") + " vs " + fixture.getString("t2Name"), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // Exactly two notifications for two bells, so neither reminder posted twice.
        assertEquals(2, shadowOf(nm).size());
    }

    @Test
    public void cancellingOneReminderLeavesTheOtherAndTheBellsShowItAfterAReload() {
        ListView list = open();
        list.getChildAt(0).findViewById(R.id.remind).performClick();
        MainLooperWait.until(() -> alarms().size() == 1, Duration.ofSeconds(5));
        list.getChildAt(1).findViewById(R.id.remind).performClick();
        MainLooperWait.until(() -> alarms().size() == 2, Duration.ofSeconds(5));

        // Index 0 holds row 0's alarm, for match 701, as the next assertion confirms.
        PendingIntent first = alarms().get(0).operation;
        assertEquals(701, shadowOf(first).getSavedIntent().getIntExtra("matchId", 0));
        // A second tap on a set bell cancels that reminder.
        list.getChildAt(0).findViewById(R.id.remind).performClick();
        // Robolectric's alarm cancel ignores the PendingIntent kind; Android's does not: the alarm's own one must be cancelled
        assertTrue(shadowOf(first).isCanceled());
        // One alarm remains and it is 702's, so the cancel removed only the tapped match's
        // reminder.
        assertEquals(1, alarms().size());
        assertEquals(702, shadowOf(alarms().get(0).operation).getSavedIntent().getIntExtra("matchId", 0));

        // A new Fixtures screen shows row 0's plain bell and row 1's set bell, so the bell state
        // outlives the first activity's views.
        ListView reloaded = open();
        assertEquals(R.drawable.ic_bell, bell(reloaded, 0));
        assertEquals(R.drawable.ic_bell_sel, bell(reloaded, 1));
    }
}
