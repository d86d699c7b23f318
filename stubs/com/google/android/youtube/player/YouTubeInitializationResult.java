// Stand-in for the YouTube Android Player API (player; not served here): why a player failed to start (never here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
