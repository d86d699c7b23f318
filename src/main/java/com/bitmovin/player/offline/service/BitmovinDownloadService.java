/*
 * Keeps download task states for a foreground download service and turns them into notifications.
 * getForegroundNotification merges the incoming states into a shared list under the instance lock
 * and builds a progress notification from a snapshot of that list. onTaskStateChanged takes out of
 * that list any task that is no longer Downloading or Suspended. It also records each track's
 * state per content, so it can post a failed or completed notification for each track.
 * Requirements come from the offline config, and on Lollipop or later a PlatformScheduler is used.
 */
package com.bitmovin.player.offline.service;

import android.app.Notification;
import android.os.Build;
import android.os.HandlerThread;

import androidx.media3.common.util.NotificationUtil;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.bitmovin.player.api.offline.DeviceStateRequirement;
import com.bitmovin.player.api.offline.OfflineContentManager;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState;
import com.bitmovin.player.core.notification.OfflineNotificationFactory;
import com.bitmovin.player.core.offline.DownloadStates;
import com.bitmovin.player.core.offlineservice.DrmLicenseManager;
import com.bitmovin.player.offline.OfflineContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BitmovinDownloadService extends BitmovinBaseDownloadService {

    @Deprecated
    public static final Requirements DEFAULT_REQUIREMENTS = new Requirements(Requirements.NETWORK);

    public static final Set<DeviceStateRequirement> DEFAULT_DEVICE_STATE_REQUIREMENTS =
            Collections.singleton(DeviceStateRequirement.Network);

    /**
     * Maps each content to its track identifiers and each track's last reported state; a content's
     * entry is dropped once all its tracks are Downloaded, so a later change starts a fresh map.
     */
    private Map<OfflineContent, Map<String, OfflineOptionEntryState>> optionStatesByContent = new HashMap<>();

    /**
     * Shared by getForegroundNotification and onTaskStateChanged, so it is only touched while
     * holding the lock on this service.
     */
    private final List<BitmovinDownloadState> downloadStates = new ArrayList<>();

    /**
     * Constructs a service.
     */
    public BitmovinDownloadService() {
        // The channel id "bitmovin_offline" passed here is the same id every notification in this
        // class is built with.
        super(1, 1000L, "bitmovin_offline", com.bitmovin.player.core.R.string.offline_channel_name,
                0, new HandlerThread("bitmovin-io-handler-thread"), new DrmLicenseManager());
    }
    
    /**
     * Updates the per-content notification when a download task changes its state.
     *
     * @param downloadState The changed {@code BitmovinDownloadState}.
     */
    @Override
    protected void onTaskStateChanged(BitmovinDownloadState downloadState) {
        // Only running or suspended tasks stay in the progress list; Downloaded, Failed, Deleting
        // and any other state remove the task.
        if (downloadState.getState() != OfflineOptionEntryState.Suspended && downloadState.getState() != OfflineOptionEntryState.Downloading) {
            removeState(downloadState);
        }

        // A deleting task is removed from the progress list but leaves the per-content map and its
        // notification untouched.
        if (downloadState.getState() == OfflineOptionEntryState.Deleting) {
            return;
        }

        OfflineContent content = downloadState.getOfflineContent();
        String title = content.getSourceConfig().getTitle();
        Map<String, OfflineOptionEntryState> optionStates = optionStatesByContent.get(content);

        if (optionStates == null) {
            optionStates = new HashMap<>();
            optionStatesByContent.put(content, optionStates);
        }

        optionStates.put(downloadState.getTrackIdentifier(), downloadState.getState());

        Notification notification = null;

        // Failed wins over completion; completion needs every recorded track of the content
        // Downloaded, e.g. tracks a=Downloaded and b=Downloading leave the notification null.
        if (downloadState.getState() == OfflineOptionEntryState.Failed) {
            notification = OfflineNotificationFactory.buildFailedNotification(this,        androidx.media3.ui.R.drawable.exo_legacy_controls_play,
                    "bitmovin_offline", null, title);
        } else if (allTasksFinished(optionStates)) {
            optionStatesByContent.remove(content);
            notification = OfflineNotificationFactory.buildCompletedNotification(this,        androidx.media3.ui.R.drawable.exo_legacy_controls_play,
                    "bitmovin_offline",        null /* intent */,
                    title);
        }

        //Since we use multiple notifications, we keep this id constant per download task.
        int notificationId = downloadState.getTrackIdentifier().hashCode() + 2;
        // A null notification cancels any earlier one with this id, so a track going back to
        // Downloading clears its old failed notification.
        NotificationUtil.setNotification(this, notificationId, notification);
    }

    /**
     * Failed states are skipped, so they neither join the list nor replace an existing entry; a
     * matching download is replaced in place, keeping list order, and a new one is appended.
     */
    private static void mergeStates(List<BitmovinDownloadState> downloadStates,
                                    BitmovinDownloadState[] bitmovinDownloadStates) {
        for (BitmovinDownloadState bitmovinDownloadState : bitmovinDownloadStates) {
            if (bitmovinDownloadState.getState() == OfflineOptionEntryState.Failed) {
                continue;
            }

            boolean merged = false;
            for (int i = 0; i < downloadStates.size(); ++i) {
                if (DownloadStates.isSameDownload(downloadStates.get(i), bitmovinDownloadState)) {
                    merged = true;
                    downloadStates.set(i, bitmovinDownloadState);
                    break;
                }
            }

            if (!merged) {
                downloadStates.add(bitmovinDownloadState);
            }
        }
    }

    /**
     * Removes only the first matching entry; synchronized because the same list is merged into
     * from getForegroundNotification.
     */
    private synchronized void removeState(BitmovinDownloadState bitmovinDownloadState) {
        for (Iterator<BitmovinDownloadState> iterator = downloadStates.iterator();
                iterator.hasNext();) {
            if (DownloadStates.isSameDownload(iterator.next(), bitmovinDownloadState)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * An empty map counts as finished, because the loop never finds a state other than Downloaded.
     */
    protected static boolean allTasksFinished(Map<String, OfflineOptionEntryState> optionStates) {
        boolean allTasksFinished = true;
        for (OfflineOptionEntryState entryState : optionStates.values()) {
            if (entryState != OfflineOptionEntryState.Downloaded) {
                allTasksFinished = false;
                break;
            }
        }
        return allTasksFinished;
    }

    // DownloadService implementation

    @Override
    protected Notification getForegroundNotification(BitmovinDownloadState[] bitmovinDownloadStates) {
        // Merge and copy happen under one lock, so the factory gets a snapshot that removeState
        // cannot change while the notification is built.
        synchronized (this) {
            mergeStates(downloadStates, bitmovinDownloadStates);
            bitmovinDownloadStates = downloadStates.toArray(new BitmovinDownloadState[0]);
        }

        int completedTaskCount = getCompletedTaskCount();
        return OfflineNotificationFactory.buildProgressNotification(this, androidx.media3.ui.R.drawable.exo_legacy_controls_play,
                "bitmovin_offline",
                null,
                null,
                bitmovinDownloadStates,
                completedTaskCount);
    }

    @Override
    public Requirements getRequirements() {
        return OfflineContentManager.getOfflineConfig().getRequirements();
    }

    @Override
    protected Scheduler getScheduler() {
        // Uses scheduler job id 1; below Lollipop no scheduler is returned.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, 1) : null;
    }
}
