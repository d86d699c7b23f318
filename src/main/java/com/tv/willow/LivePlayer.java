package com.tv.willow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The player screen. PlayType is "live" (stream in LiveVideoURL), "replay" (stream in ytid) or
 * "highlight" (video id, fetched from hgltBaseURL). For now it shows the title and the stream.
 */
public class LivePlayer extends AppCompatActivity {
    String playType;
    String videoUrl;
    int matchId;
    int priority;
    int seriesId;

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
        videoUrl = "live".equals(playType) ? intent.getStringExtra("LiveVideoURL")
                : "replay".equals(playType) ? intent.getStringExtra("ytid") : intent.getStringExtra("hgltBaseURL");
        String title = intent.getStringExtra("shortMatchName") + " : " + intent.getStringExtra("t1name") + " vs "
                + intent.getStringExtra("t2name");
        if (intent.getStringExtra("ytVideoName") != null) title = intent.getStringExtra("ytVideoName") + ", " + title;
        ((TextView) findViewById(R.id.playerTitle)).setText(title);
        ((TextView) findViewById(R.id.playerUrl)).setText(videoUrl);
    }

    private int intExtra(String key) {
        return Integer.parseInt(String.valueOf(getIntent().getExtras().get(key)));
    }
}
