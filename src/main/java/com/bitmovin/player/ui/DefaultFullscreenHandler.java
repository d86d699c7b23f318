/*
 * Switches an activity in and out of fullscreen. It first requests a landscape or portrait
 * orientation, then posts system UI visibility flags onto the window's decor view, and
 * isFullscreen reports the last requested mode. The pause, resume and destroy callbacks do
 * nothing.
 */
package com.bitmovin.player.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bitmovin.player.PlayerView;
import com.bitmovin.player.api.ui.FullscreenHandler;

public class DefaultFullscreenHandler implements FullscreenHandler {
    private boolean fullscreen;
    private View decorView;
    /**
     * Always true here and passed with the fullscreen flag to FullscreenUtil when the visibility
     * flags are built.
     */
    private boolean stableLayout = true;
    private boolean hideNavigation;
    private PlayerView playerView;
    private Activity activity;

    public DefaultFullscreenHandler(Activity activity, PlayerView playerView) {
        // Defaults hideNavigation to true.
        this(activity, playerView, true);
    }

    public DefaultFullscreenHandler(Activity activity, PlayerView playerView, boolean hideNavigation) {
        this.activity = activity;
        this.playerView = playerView;
        this.hideNavigation = hideNavigation;
        // The decor view is taken once, so the activity must already have a window when this runs.
        this.decorView = activity.getWindow().getDecorView();
    }

    private void postSystemUiVisibility(boolean fullscreen) {
        // The flags are applied in a posted runnable on the decor view's thread, using the
        // fullscreen value captured at request time.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                int visibilityFlags = FullscreenUtil.getSystemUiVisibilityFlags(fullscreen, stableLayout);
                decorView.setSystemUiVisibility(visibilityFlags);
            }
        });
    }

    private void setFullscreen(boolean fullscreen) {
        // The flag is updated before the orientation and UI changes, so isFullscreen reflects the
        // request at once.
        this.fullscreen = fullscreen;
        setOrientation(fullscreen);
        postSystemUiVisibility(fullscreen);
        notifyLayoutChanged(fullscreen);
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void onFullscreenExitRequested() {
        setFullscreen(false);
    }

    @Override
    public void onFullscreenRequested() {
        setFullscreen(true);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    private void notifyLayoutChanged(final boolean fullscreen) {
        // Only a ViewGroup parent gets the post; any exception from posting is printed rather than
        // thrown.
        if (playerView.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) playerView.getParent()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Intentionally empty.
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setOrientation(boolean toFullscreen) {
        // Entering fullscreen keeps reverse landscape when the screen is at 270 degrees and uses
        // landscape for 0, 90 or 180; exiting always forces portrait rather than restoring the
        // earlier orientation.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        if (toFullscreen) {
            if (rotation != android.view.Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
