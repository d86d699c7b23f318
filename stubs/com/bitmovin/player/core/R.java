// Stand-in for the player SDK core's resource class (not served): its string, kept in the app's res.
package com.bitmovin.player.core;

public final class R {
    public static final class string {
        public static final int offline_channel_name = com.tv.willow.R.string.offline_channel_name;
    }
}
