// Stand-in for play-services-base's WebImage (cast media artwork; not served here): an image by its URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() { return url; }
}
