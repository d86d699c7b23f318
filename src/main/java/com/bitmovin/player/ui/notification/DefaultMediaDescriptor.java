/*
 * Supplies the notification large icon from the current source's poster, loading it in the
 * background. The last poster source and its bitmap are cached, so a new poster returns null at
 * first and the bitmap arrives later through the callback. Ads, a missing source or a missing
 * poster give no icon, and no content intent is offered.
 */
package com.bitmovin.player.ui.notification;

import android.app.PendingIntent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.ui.notification.MediaDescriptionAdapter;
import com.bitmovin.player.core.bitmap.BitmapLoadTask;
import com.bitmovin.player.core.util.EqualityUtil;

public class DefaultMediaDescriptor implements MediaDescriptionAdapter {

    private String posterSource;
    private final AssetManager assetManager;
    private PosterBitmapLoader posterLoader;
    private Bitmap posterBitmap;

    /**
     * Inner task that stores its result in the enclosing posterBitmap cache before handing it to
     * the notification callback.
     */
    private class PosterBitmapLoader extends BitmapLoadTask {

        private PlayerNotificationManager.BitmapCallback callback;

        public PosterBitmapLoader(AssetManager assetManager, PlayerNotificationManager.BitmapCallback callback) {
            super(assetManager);
            this.callback = callback;
        }

        @Override protected void onPostExecute(Bitmap bitmap) {
            // A cancelled loader, replaced by a newer poster, neither overwrites the cache nor
            // calls back.
            if (!isCancelled() && this.callback != null) {
                posterBitmap = bitmap;
                this.callback.onBitmap(bitmap);
            }
        }
    }

    public DefaultMediaDescriptor(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        return null;
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        if (player.isAd()) {
            return null;
        }

        Source source = player.getSource();
        if (source == null) {
            return null;
        }

        String currentPosterSource = source.getConfig().getPosterSource();
        if (currentPosterSource == null) {
            return null;
        }

        // For an unchanged poster the cached bitmap is returned, which is still null while its
        // load is running.
        if (EqualityUtil.areEqual(this.posterSource, currentPosterSource)) {
            return this.posterBitmap;
        }

        this.posterSource = currentPosterSource;
        this.posterBitmap = null;

        // A loader still pending or running for the previous poster is cancelled so its stale
        // bitmap is never delivered.
        if (this.posterLoader != null && this.posterLoader.getStatus() != AsyncTask.Status.FINISHED) {
            this.posterLoader.cancel(true);
        }

        this.posterLoader = new PosterBitmapLoader(this.assetManager, callback);
        this.posterLoader.execute(this.posterSource);

        return null;
    }
}
