/*
 * Drives LivePlayer in Robolectric with the intents its three callers send (live, replay and
 * highlight), then checks what reaches the Bitmovin player, its analytics collector and the
 * screen. Each test builds the activity and waits with playing() until the player runs. It then
 * acts on views: tapPlayer() first, then clicks on controls, with sheet() idling the main looper
 * so that a shown DialogFragment can be found by its tag. Backend answers come from the StandIn
 * process, which StandInTest resets before every test, so a user made paid in one test is unpaid
 * again in the next. The orientation tests switch Robolectric qualifiers and pass the changed
 * Configuration through the ActivityController.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bitmovin.analytics.api.SourceMetadata;
import com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector;
import com.bitmovin.player.api.Player;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.solnedex.android.R;
import com.solnedex.android.mobile.views.pages.wiPlayer.WiPlayerUI;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** LivePlayer started as its callers start it: WiPlayerFragment plays the stream, its controls and settings drive the player. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest extends StandInTest {
    static final String MEDIA = "https://www.streamco.example/";
    final Application app = RuntimeEnvironment.getApplication();

    /** LandingPageFragment's extras (numbers as String), with the stream its live answer gives. */
    Intent live() {
        // matchId, priority and SeriesId go in as String here but as int in replay(), so
        // LivePlayer is run with both types under the same keys.
        return new Intent(app, LivePlayer.class).putExtra("PlayType", "live").putExtra("LiveVideoURL", MEDIA + "live/501/1_android.m3u8")
                .putExtra("baseURL", MEDIA + "live/501/").putExtra("priority", "1").putExtra("matchId", "501").putExtra("SeriesId", "10")
                .putExtra("t1name", "Riverside").putExtra("t2name", "Harbour").putExtra("shortMatchName", "1st T20");
    }

    /** The extras BGReplayNodeAdapterItem sends (numbers as int). */
    Intent replay() {
        return new Intent(app, LivePlayer.class).putExtra("dfpContentId", "r5021").putExtra("from_activity", "Replay")
                .putExtra("PlayType", "replay").putExtra("ytid", MEDIA + "replay/502/1.m3u8").putExtra("ytVideoName", "Mesa innings")
                .putExtra("matchId", 502).putExtra("priority", 1).putExtra("baseURL", MEDIA + "replay/502/").putExtra("SeriesId", 10)
                .putExtra("t1name", "Mesa").putExtra("t2name", "Northgate").putExtra("shortMatchName", "2nd T20");
    }

    /** The extras ArrayAdapterItem sends (numbers as String). */
    Intent highlight(int id, int duration) {
        // Duration is sent as text; for 45 the player later reports a duration of 45.0 seconds.
        return new Intent(app, LivePlayer.class).putExtra("PlayType", "highlight").putExtra("dfpContentId", (String) null)
                .putExtra("from_activity", "Highlights").putExtra("id", String.valueOf(id)).putExtra("priority", "1")
                .putExtra("ytVideoName", "Winning runs").putExtra("matchId", "502").putExtra("ytid", "msNo5022eee")
                .putExtra("hgltBaseURL", MEDIA + "fetchHighlightURL.asp").putExtra("Duration", String.valueOf(duration))
                .putExtra("SeriesId", "10").putExtra("t1name", "Mesa").putExtra("t2name", "Northgate").putExtra("shortMatchName", "2nd T20");
    }

    /**
     * The WiPlayerUI must be the first child of playerRootLayout; if another view is added before
     * it, the cast throws ClassCastException.
     */
    static WiPlayerUI ui(LivePlayer activity) {
        return (WiPlayerUI) ((ViewGroup) activity.findViewById(R.id.playerRootLayout)).getChildAt(0);
    }

    /** Waits until the player has read the stream's playlist and started playing. */
    static Player playing(LivePlayer activity) {
        // isPlaying is checked after each idle of the main looper, for up to 10 seconds of real
        // time, because the playlist is fetched off the main thread and its results only arrive
        // when the looper runs; on timeout the helper throws an AssertionError.
        MainLooperWait.until(() -> ui(activity).getPlayer().isPlaying(), Duration.ofSeconds(10));
        return ui(activity).getPlayer();
    }

    static SourceMetadata analytics(Player player) {
        // The last entry of the created list is read, so when several collectors exist the newest
        // one's metadata is returned; an empty list makes get(-1) throw.
        List<IBitmovinPlayerCollector> collectors = IBitmovinPlayerCollector.Factory.INSTANCE.getCreated();
        return collectors.get(collectors.size() - 1).getSourceMetadata(player.getSource());
    }

    static <T extends DialogFragment> T sheet(LivePlayer activity, String tag) {
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled
        // before the lookup; an unknown tag gives null.
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked") T sheet = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return sheet;
    }

    /** The Cast session listeners registered now (the Cast stand-in keeps them in a field). */
    static List<?> castListeners() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed; the size is read
        // on each call, so a count taken before recreation can be compared with one taken after.
        Field listeners = SessionManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(CastContext.getSharedInstance().getSessionManager());
    }

    static void tapPlayer(LivePlayer activity) {
        // Only an ACTION_DOWN at (10, 10) is sent, with down time and event time both now; idling
        // afterwards runs whatever the touch posted before the tests click on the controls.
        long now = SystemClock.uptimeMillis();
        ui(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The analytics title is built from the extras: t1name Riverside, t2name Harbour and
     * shortMatchName 1st T20 give "Riverside vs Harbour, 1st T20", and videoId is the matchId
     * text.
     */
    @Test
    public void liveMatchPlaysAndTheChosenQualityReachesThePlayer() {
        LivePlayer activity = Robolectric.buildActivity(LivePlayer.class, live()).setup().get();
        Player player = playing(activity);
        assertEquals(MEDIA + "live/501/1_android.m3u8", player.getSource().getConfig().getUrl());
        assertTrue(player.isLive());
        assertEquals("Live", ((TextView) activity.findViewById(R.id.play_duration)).getText().toString());
        SourceMetadata sent = analytics(player);
        assertEquals("501", sent.getVideoId());
        assertEquals("Riverside vs Harbour, 1st T20", sent.getTitle());

        tapPlayer(activity);
        // For this live stream the settings sheet shows Auto quality and hides the playback-speed
        // value.
        activity.findViewById(R.id.imageview_setting).performClick();
        DialogFragment settings = sheet(activity, "PlayerSettingsBottomSheet");
        assertEquals("Auto", ((TextView) settings.requireView().findViewById(R.id.tv_quality_value)).getText().toString());
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.tv_playback_value).getVisibility());
        settings.requireView().findViewById(R.id.tv_quality_value).performClick();
        RecyclerView rows = sheet(activity, "QualityBottomSheet").requireView().findViewById(R.id.video_quality_recycler);
        // one label per height, highest first; of the two 720p renditions the faster one plays
        assertEquals(4, rows.getAdapter().getItemCount());
        // Index 2 is the third label from the top, 720p; the asserted bitrate of 3500000 then
        // shows which of the two 720p renditions the player took.
        TextView hd720 = (TextView) rows.getChildAt(2);
        assertEquals("720p", hd720.getText().toString());
        hd720.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3500000, player.getSource().getSelectedVideoQuality().getBitrate());
    }

    /**
     * The Cast listener count before and after recreation must match, so the destroyed activity's
     * registration is gone once the new activity adds its own; both sheets come back through the
     * fragment manager and are found again by their tags.
     */
    @Test
    public void recreatedScreenKeepsItsSheetsAndLetsGoOfTheOldPlayer() throws Exception {
        ActivityController<LivePlayer> controller = Robolectric.buildActivity(LivePlayer.class, live()).setup();
        playing(controller.get());
        int listeners = castListeners().size();
        tapPlayer(controller.get());
        controller.get().findViewById(R.id.imageview_setting).performClick();
        sheet(controller.get(), "PlayerSettingsBottomSheet");
        // a change LivePlayer does not handle itself (such as the language) recreates it with its sheets
        controller.recreate();
        assertEquals(listeners, castListeners().size());
        View settings = sheet(controller.get(), "PlayerSettingsBottomSheet").requireView();
        // The restored sheet still hides the speed row, so it is still treated as belonging to a
        // live stream.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_playback_value).getVisibility());
        settings.findViewById(R.id.tv_quality_value).performClick();
        sheet(controller.get(), "QualityBottomSheet");
        controller.recreate();
        RecyclerView rows = sheet(controller.get(), "QualityBottomSheet").requireView().findViewById(R.id.video_quality_recycler);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void replayPlaysPausesSeeksAndRunsAtTheChosenSpeed() {
        LivePlayer activity = Robolectric.buildActivity(LivePlayer.class, replay()).setup().get();
        Player player = playing(activity);
        assertEquals(MEDIA + "replay/502/1.m3u8", player.getSource().getConfig().getUrl());
        // 4800.0 is the replay's length in seconds as the player reports it; the analytics videoId
        // is the int matchId 502 turned into text.
        assertEquals(4800.0, player.getDuration(), 0);
        assertEquals("502", analytics(player).getVideoId());

        tapPlayer(activity);
        activity.findViewById(R.id.exo_play).performClick();
        assertFalse(player.isPlaying());
        double paused = player.getCurrentTime();
        activity.findViewById(R.id.btForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forward while paused adds exactly 10 seconds, e.g. 3.0 becomes 13.0, because no playback
        // time passes in between; that lets the delta be 0.
        assertEquals(paused + 10, player.getCurrentTime(), 0);

        activity.findViewById(R.id.imageview_setting).performClick();
        View settings = sheet(activity, "PlayerSettingsBottomSheet").requireView();
        assertEquals("Normal", ((TextView) settings.findViewById(R.id.tv_playback_value)).getText().toString());
        settings.findViewById(R.id.tv_playback_value).performClick();
        ListView speeds = (ListView) sheet(activity, "PlaybackBottomSheet").requireView();
        speeds.performItemClick(null, 5, 5); // "1.5"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, player.getPlaybackSpeed(), 0);
        activity.findViewById(R.id.exo_play).performClick();
        // idleFor moves the looper clock by 10 seconds, which at speed 1.5 is 15 seconds of media:
        // paused + 10 from the forward step + 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(paused + 10 + 15, player.getCurrentTime(), 0);
        // The expected label is built as 00:SS from whole seconds, which only holds while the
        // position is under one minute.
        assertEquals(String.format("00:%02d", (int) player.getCurrentTime()),
                ((TextView) activity.findViewById(R.id.play_position)).getText().toString());
    }

    @Test
    public void shortHighlightIsFetchedAndPlaysWithoutALogin() {
        LivePlayer activity = Robolectric.buildActivity(LivePlayer.class, highlight(5022, 45)).setup().get();
        Player player = playing(activity);
        // This address is not in the extras; it comes from the hgltBaseURL lookup for id 5022.
        assertEquals(MEDIA + "vod/502/5022.m3u8", player.getSource().getConfig().getUrl());
        assertEquals(45.0, player.getDuration(), 0);
        SourceMetadata sent = analytics(player);
        assertEquals("5022", sent.getVideoId());
        // The highlight title joins ytVideoName, shortMatchName and the teams in that order; the
        // experiment name equals the from_activity extra.
        assertEquals("Winning runs, 2nd T20 : Mesa vs Northgate", sent.getTitle());
        assertEquals("Highlights", sent.getCustomData().getExperimentName());
    }

    @Test
    public void longHighlightNeedsAPaidUser() throws Exception {
        // Ids and strings under com.tv.willow.R are written in full because the imported R is
        // another package's class; user 1 is stored as logged in but is unpaid after the reset.
        app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, 0).edit().putInt(app.getString(com.tv.willow.R.string.userid), 1).apply();
        LivePlayer refused = Robolectric.buildActivity(LivePlayer.class, highlight(5021, 540)).setup().get();
        TextView status = refused.findViewById(com.tv.willow.R.id.playerUrl);
        // The wait ends once playerUrl holds any text, so the assertion sees the refusal rather
        // than an empty view; the player is left without a source.
        MainLooperWait.until(() -> status.length() > 0, Duration.ofSeconds(10));
        assertEquals(app.getString(com.tv.willow.R.string.subscription_required), status.getText().toString());
        assertNull(ui(refused).getPlayer().getSource());

        StandIn.paid(1);
        LivePlayer paid = Robolectric.buildActivity(LivePlayer.class, highlight(5021, 540)).setup().get();
        assertEquals(MEDIA + "vod/502/5021.m3u8", playing(paid).getSource().getConfig().getUrl());
    }

    @Test
    public void turningSidewaysGivesThePlayerTheScreen() {
        ActivityController<LivePlayer> controller = Robolectric.buildActivity(LivePlayer.class, replay()).setup();
        LivePlayer activity = controller.get();
        playing(activity);
        // frame is fetched once and checked after both changes, which relies on the activity not
        // being recreated by them.
        View frame = activity.findViewById(com.tv.willow.R.id.playerFrame);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().height);
        assertEquals(View.GONE, activity.findViewById(com.tv.willow.R.id.playerTitle).getVisibility());
        assertEquals("Mesa innings, 2nd T20 : Mesa vs Northgate",
                ((TextView) activity.findViewById(R.id.playerContentTitle)).getText().toString());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        // In portrait the height is a fixed positive size, not MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2), and the fullscreen icon is shown again.
        assertTrue(frame.getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_fullscreen).getVisibility());
    }

    /**
     * After the fullscreen click the activity asks for SENSOR_LANDSCAPE. A reading with gravity
     * (about 9.8) on x, the device held sideways, keeps that request; one with gravity on y,
     * upright, gives the orientation back to USER.
     */
    @Test
    public void fullscreenIconHoldsLandscapeUntilTheDeviceIsUprightAgain() {
        ActivityController<LivePlayer> controller = Robolectric.buildActivity(LivePlayer.class, replay()).setup();
        LivePlayer activity = controller.get();
        playing(activity);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the fullscreen click; events sent below reach only
        // listeners registered on this shadow SensorManager.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        tapPlayer(activity);
        activity.findViewById(R.id.ic_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        // the user turns the device sideways to watch, then upright again
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    }
}
