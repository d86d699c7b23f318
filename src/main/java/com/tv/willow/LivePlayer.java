/*
 * Reads the match and video details from the launching Intent, shows a title line and hosts
 * WiPlayerFragment in playerFrame. Playback starts in onPostCreate. Live and replay URLs come
 * straight from extras, while a highlight URL is first requested with a signed call and only then
 * handed to play. The fragment calls back through PlayerFullscreenInterface. setFullscreen then
 * switches playerFrame between the height read at creation and the full parent, hiding the title
 * and URL lines.
 */
package com.tv.willow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnedex.android.mobile.models.video.VideoModel;
import com.solnedex.android.mobile.views.pages.wiPlayer.PlayerFullscreenInterface;
import com.solnedex.android.mobile.views.pages.wiPlayer.WiPlayerFragment;
import com.solnedex.android.tv.utils.GlobalConstants;
import com.solnedex.android.tv.utils.config.GlobalTVConfig;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The player screen: WiPlayerFragment plays the stream the caller names. PlayType is "live" (stream in
 * LiveVideoURL), "replay" (stream in ytid) or "highlight" (stream fetched from hgltBaseURL for video "id").
 * Turned sideways, the player takes the whole screen.
 */
public class LivePlayer extends AppCompatActivity implements PlayerFullscreenInterface {
    /**
     * Any value other than live or highlight takes the replay path: URL from ytid, played
     * directly.
     */
    String playType;
    String videoUrl;
    int matchId;
    int priority;
    int seriesId;
    String title;
    WiPlayerFragment player;
    /**
     * The layout's own height for playerFrame, restored when the player leaves fullscreen.
     */
    int embeddedHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        Intent intent = getIntent();
        playType = intent.getStringExtra("PlayType");
        // Sent as int by the replay list and as String by the others
        matchId = intExtra("matchId");
        priority = intExtra("priority");
        seriesId = intExtra("SeriesId");
        videoUrl = "live".equals(playType) ? intent.getStringExtra("LiveVideoURL") : intent.getStringExtra("ytid");
        // With shortMatchName "1st T20", t1name "IND" and t2name "AUS", this gives "1st T20 : IND
        // vs AUS". A ytVideoName of "Day 1" then makes it "Day 1, 1st T20 : IND vs AUS".
        title = intent.getStringExtra("shortMatchName") + " : " + intent.getStringExtra("t1name") + " vs "
                + intent.getStringExtra("t2name");
        String videoName = intent.getStringExtra("ytVideoName");
        if (videoName != null) title = videoName + ", " + title;
        ((TextView) findViewById(R.id.playerTitle)).setText(title);
        GlobalTVConfig.INSTANCE.setCurrentPage(intent.getStringExtra("from_activity"));
        // Without a video name the content is named by source, so priority 2 gives "Source 2".
        GlobalConstants.INSTANCE.setSelectedContentName(videoName != null ? videoName : "Source " + priority);
        // Read here, before the player can ever go fullscreen, so it holds the layout's height.
        embeddedHeight = findViewById(R.id.playerFrame).getLayoutParams().height;
        player = new WiPlayerFragment();
        // Set before the fragment is added, so the callback target is in place once the fragment
        // starts.
        player.setPlayerFullscreenInterface(this);
        // commitNow adds the fragment at once rather than on a later pass, so player is attached
        // by the time onPostCreate calls setMediaItem.
        getSupportFragmentManager().beginTransaction().replace(R.id.playerFrame, player).commitNow();
    }

    /** The fragment has built its player by now (after onStart). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if ("highlight".equals(playType)) fetchHighlight();
        else play(videoUrl);
    }

    private void play(String url) {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        ((TextView) findViewById(R.id.playerUrl)).setText(url);
        // The id extra names the video when it is sent; otherwise the match id is used as text.
        // The live flag is true only for PlayType live.
        player.setMediaItem(new VideoModel(url, title, "live".equals(playType), id != null ? id : String.valueOf(matchId),
                playType, intent.getStringExtra("t1name"), intent.getStringExtra("t2name"),
                intent.getStringExtra("shortMatchName"), null, intent.getStringExtra("shortMatchName")));
    }

    /** As the highlight list does for casting, with this device's type; short highlights play without a login. */
    private void fetchHighlight() {
        Intent intent = getIntent();
        WillowUtils wu = WillowUtils.getInstance();
        // 0 when no user id is stored.
        int userId = getSharedPreferences(wu.preferenceKey, MODE_PRIVATE).getInt(getString(R.string.userid), 0);
        String timestamp = Long.toString(System.currentTimeMillis());
        String deviceType = wu.getDeviceType(this);
        RequestParams params = new RequestParams();
        params.put("userid", Integer.toString(userId));
        params.put("id", intent.getStringExtra("id"));
        params.put("mid", Integer.toString(matchId));
        // Only user, match, device type and time are signed; id and duration are sent unsigned.
        // For user 0, match 5, type ANDROID and time T, the hashed text is "0::5::ANDROID::T::"
        // followed by SecretKey.
        params.put("auth", wu.md5(userId + "::" + matchId + "::" + deviceType + "::" + timestamp + "::" + wu.SecretKey));
        params.put("deviceType", deviceType);
        // The same timestamp string that went into the hash, so the server can check the
        // signature.
        params.put("ts", timestamp);
        params.put("duration", intent.getStringExtra("Duration"));
        WillowRestClient.getHighlightVOD(intent.getStringExtra("hgltBaseURL"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only status success plays the returned URL. Any other reply shows the error for
                // its reason.
                if ("success".equals(response.optString("status"))) play(response.optString("URL"));
                else showError(response.optString("reason"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request carries no reason, so it always shows the generic highlight
                // error.
                showError("");
            }
        });
    }

    private void showError(String reason) {
        ((TextView) findViewById(R.id.playerUrl)).setText("NO_SUBSCRIPTION".equals(reason)
                ? getString(R.string.subscription_required) : getString(R.string.error_highlight));
    }

    @Override
    public void showFullscreenPlayer() {
        setFullscreen(true);
    }

    @Override
    public void showEmbeddedPlayer() {
        setFullscreen(false);
    }

    private void setFullscreen(boolean fullscreen) {
        View frame = findViewById(R.id.playerFrame);
        // Changing the existing LayoutParams in place does not lay the view out again.
        // requestLayout makes the new height take effect.
        frame.getLayoutParams().height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : embeddedHeight;
        frame.requestLayout();
        findViewById(R.id.playerTitle).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        findViewById(R.id.playerUrl).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    }

    private int intExtra(String key) {
        // An Integer 7 and a String "7" both print as "7" and parse to 7. A missing key prints as
        // "null", and parseInt throws NumberFormatException.
        return Integer.parseInt(String.valueOf(getIntent().getExtras().get(key)));
    }
}
