// Stand-in for the player SDK web UI's resource class (not served): the player view layout and its ids, kept in
// the app's res.
package com.bitmovin.player.ui.web;

public final class R {
    public static final class layout {
        public static final int view_bitmovin_player = com.tv.willow.R.layout.view_bitmovin_player;
    }

    public static final class id {
        public static final int bmp_content_frame = com.tv.willow.R.id.bmp_content_frame;
        public static final int bmp_shutter = com.tv.willow.R.id.bmp_shutter;
        public static final int poster_image = com.tv.willow.R.id.poster_image;
        public static final int ad_container = com.tv.willow.R.id.ad_container;
    }
}
