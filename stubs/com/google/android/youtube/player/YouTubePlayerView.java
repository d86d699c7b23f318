// Stand-in for the YouTube Player API (player; not served here): a black surface; its player records what it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The player handed out by initialize, or null before it answered. */
    public Player getPlayer() {
        return player;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            player = new Player();
            listener.onInitializationSuccess(this, player, false);
        });
    }

    public static final class Player implements YouTubePlayer {
        private String id;
        private boolean playing;
        private boolean fullscreen;

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        /** Cues the playlist: shown, not playing. */
        @Override
        public void cuePlaylist(String playlistId) {
            id = playlistId;
            playing = false;
        }

        /** Loads the video and plays it from the start. */
        @Override
        public void loadVideo(String videoId) {
            id = videoId;
            playing = true;
        }

        /** The video or playlist id last loaded or cued. */
        public String getId() {
            return id;
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }
    }
}
