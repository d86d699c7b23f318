// Stand-in for the player SDK's fork of media3-exoplayer's DownloadService (not served; stock media3 keeps these
// members private): the intent actions and keys, the intent helpers, the foreground notification updater and the
// service state its subclass reads and sets.
package androidx.media3.exoplayer.offline;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.scheduler.Scheduler;
import java.util.List;

/**
 * This stub has no onCreate or onStartCommand, so it makes no notification channel and no intent
 * action reaches the DownloadManager, unlike media3, which creates the channel and applies each
 * action to its manager.
 */
public abstract class DownloadService extends Service {
    public static final String ACTION_INIT = "androidx.media3.exoplayer.downloadService.action.INIT";
    public static final String ACTION_RESTART = "androidx.media3.exoplayer.downloadService.action.RESTART";
    public static final String ACTION_ADD_DOWNLOAD = "androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD";
    public static final String ACTION_REMOVE_DOWNLOAD =
            "androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD";
    public static final String ACTION_REMOVE_ALL_DOWNLOADS =
            "androidx.media3.exoplayer.downloadService.action.REMOVE_ALL_DOWNLOADS";
    public static final String ACTION_RESUME_DOWNLOADS =
            "androidx.media3.exoplayer.downloadService.action.RESUME_DOWNLOADS";
    public static final String ACTION_PAUSE_DOWNLOADS =
            "androidx.media3.exoplayer.downloadService.action.PAUSE_DOWNLOADS";
    public static final String ACTION_SET_STOP_REASON =
            "androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON";
    public static final String ACTION_SET_REQUIREMENTS =
            "androidx.media3.exoplayer.downloadService.action.SET_REQUIREMENTS";
    public static final String KEY_DOWNLOAD_REQUEST = "download_request";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_STOP_REASON = "stop_reason";
    public static final String KEY_REQUIREMENTS = "requirements";
    public static final String KEY_FOREGROUND = "foreground";

    @Nullable protected ForegroundNotificationUpdater foregroundNotificationUpdater;
    @Nullable protected final String channelId;
    protected final int channelNameResourceId;
    protected final int channelDescriptionResourceId;
    protected int lastStartId;
    protected boolean startedInForeground;
    protected boolean taskRemoved;
    protected boolean isStopped;
    protected boolean isDestroyed;

    protected DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
            @Nullable String channelId, int channelNameResourceId, int channelDescriptionResourceId) {
        foregroundNotificationUpdater = foregroundNotificationId == 0 ? null
                : new ForegroundNotificationUpdater(foregroundNotificationId, foregroundNotificationUpdateInterval);
        this.channelId = channelId;
        this.channelNameResourceId = channelNameResourceId;
        this.channelDescriptionResourceId = channelDescriptionResourceId;
    }

    protected abstract DownloadManager getDownloadManager();

    @Nullable protected abstract Scheduler getScheduler();

    protected abstract Notification getForegroundNotification(List<Download> downloads, int notMetRequirements);

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onTaskRemoved(Intent rootIntent) {
        taskRemoved = true;
    }

    /** Called once no download runs: stops the service. */
    protected void onIdle() {
        if (foregroundNotificationUpdater != null) foregroundNotificationUpdater.stopPeriodicUpdates();
        isStopped = stopSelfResult(lastStartId) || isStopped;
    }

    protected void notifyDownloadChanged(Download download) {
        if (foregroundNotificationUpdater == null) return;
        if (needsStartedService(download.state)) foregroundNotificationUpdater.startPeriodicUpdates();
        else foregroundNotificationUpdater.invalidate();
    }

    protected void notifyDownloadRemoved() {
        if (foregroundNotificationUpdater != null) foregroundNotificationUpdater.invalidate();
    }

    protected void notifyDownloads(List<Download> downloads) {
        for (Download download : downloads) notifyDownloadChanged(download);
    }

    protected static boolean needsStartedService(int state) {
        return state == Download.STATE_DOWNLOADING || state == Download.STATE_REMOVING;
    }

    public static Intent buildPauseDownloadsIntent(Context context, Class<? extends DownloadService> clazz,
            boolean foreground) {
        return getIntent(context, clazz, ACTION_PAUSE_DOWNLOADS, foreground);
    }

    public static Intent buildResumeDownloadsIntent(Context context, Class<? extends DownloadService> clazz,
            boolean foreground) {
        return getIntent(context, clazz, ACTION_RESUME_DOWNLOADS, foreground);
    }

    public static Intent buildRemoveAllDownloadsIntent(Context context, Class<? extends DownloadService> clazz,
            boolean foreground) {
        return getIntent(context, clazz, ACTION_REMOVE_ALL_DOWNLOADS, foreground);
    }

    public static Intent getIntent(Context context, Class<? extends DownloadService> clazz, String action,
            boolean foreground) {
        return getIntent(context, clazz, action).putExtra(KEY_FOREGROUND, foreground);
    }

    public static Intent getIntent(Context context, Class<? extends DownloadService> clazz, String action) {
        return new Intent(context, clazz).setAction(action);
    }

    /**
     * Calls startForegroundService directly, which exists only from API 26; media3 falls back to
     * startService on older releases.
     */
    public static void startService(Context context, Intent intent, boolean foreground) {
        if (foreground) context.startForegroundService(intent);
        else context.startService(intent);
    }

    /** Keeps the foreground notification shown and, while downloads run, refreshed every updateInterval. */
    protected class ForegroundNotificationUpdater {
        protected final int notificationId;
        protected final long updateInterval;
        protected final Handler handler = new Handler(Looper.getMainLooper());
        protected boolean periodicUpdatesStarted;
        protected boolean notificationDisplayed;

        public ForegroundNotificationUpdater(int notificationId, long updateInterval) {
            this.notificationId = notificationId;
            this.updateInterval = updateInterval;
        }

        public void startPeriodicUpdates() {
            periodicUpdatesStarted = true;
            update();
        }

        public void stopPeriodicUpdates() {
            periodicUpdatesStarted = false;
            handler.removeCallbacksAndMessages(null);
        }

        public void showNotificationIfNotAlready() {
            if (!notificationDisplayed) update();
        }

        public void invalidate() {
            if (notificationDisplayed) update();
        }

        protected void update() {
            // Passes 0 as the unmet requirements, where media3 passes the manager's
            // getNotMetRequirements(), so the notification never shows downloads waiting for a
            // requirement.
            startForeground(notificationId, getForegroundNotification(getDownloadManager().getCurrentDownloads(), 0));
            notificationDisplayed = true;
            if (periodicUpdatesStarted) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this::update, updateInterval);
            }
        }
    }
}
