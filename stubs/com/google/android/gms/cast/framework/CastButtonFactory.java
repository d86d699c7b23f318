// Stand-in for the Cast framework (cast devices; not served here): with no device to cast to, the button is hidden.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.View;
import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setVisibility(View.GONE);
    }
}
