// Stand-in for the player SDK's fork of media3-exoplayer's DownloadManager (not served; stock media3 lacks
// isRecoveryPending/getRecoveryCount): records the downloads it is given and their state, tells its listeners,
// downloads nothing.
package androidx.media3.exoplayer.offline;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.scheduler.Requirements;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are called at once on the calling thread, unlike media3, which calls them on the
 * thread the manager was made on; onInitialized and onWaitingForRequirementsChanged are never
 * called here.
 */
public class DownloadManager {

    public interface Listener {
        default void onInitialized(DownloadManager downloadManager) {}

        default void onDownloadChanged(DownloadManager downloadManager, Download download,
                @Nullable Exception finalException) {}

        default void onDownloadRemoved(DownloadManager downloadManager, Download download) {}

        default void onIdle(DownloadManager downloadManager) {}

        default void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {}
    }

    private final Context context;
    private final Map<String, Download> downloads = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Requirements requirements = new Requirements(Requirements.NETWORK);
    private int maxParallelDownloads = 3;
    private boolean downloadsPaused;

    /**
     * Takes only a Context; media3's constructor also takes the database, cache, data source
     * factory and executor it downloads with.
     */
    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized List<Download> getCurrentDownloads() {
        return new ArrayList<>(downloads.values());
    }

    public boolean getDownloadsPaused() {
        return downloadsPaused;
    }

    public void setMaxParallelDownloads(int maxParallelDownloads) {
        this.maxParallelDownloads = maxParallelDownloads;
        update();
    }

    public void setRequirements(Requirements requirements) {
        this.requirements = requirements;
        update();
    }

    public int getNotMetRequirements() {
        return requirements.getNotMetRequirements(context);
    }

    /** No download is ever interrupted here, so none waits for recovery. */
    public boolean isRecoveryPending() {
        return false;
    }

    public int getRecoveryCount() {
        return 0;
    }

    public void addDownload(DownloadRequest request, int stopReason) {
        put(new Download(request, stopReason == 0 ? Download.STATE_QUEUED : Download.STATE_STOPPED, stopReason));
        update();
    }

    /**
     * The entry goes at once with only onDownloadRemoved, without the onDownloadChanged in
     * STATE_REMOVING that media3 gives while it deletes the data.
     */
    public void removeDownload(String id) {
        Download download;
        synchronized (this) {
            download = downloads.remove(id);
        }
        if (download == null) return;
        Download removed = new Download(download.request, Download.STATE_REMOVING, download.stopReason);
        for (Listener listener : listeners) listener.onDownloadRemoved(this, removed);
        update();
    }

    public void removeAllDownloads() {
        for (Download download : getCurrentDownloads()) removeDownload(download.request.id);
    }

    public void pauseDownloads() {
        downloadsPaused = true;
        update();
    }

    public void resumeDownloads() {
        downloadsPaused = false;
        update();
    }

    /** A null id sets the stop reason of every download. */
    public void setStopReason(@Nullable String id, int stopReason) {
        for (Download download : getCurrentDownloads()) {
            if (id == null || id.equals(download.request.id)) {
                put(new Download(download.request,
                        stopReason == 0 ? Download.STATE_QUEUED : Download.STATE_STOPPED, stopReason));
            }
        }
        update();
    }

    /** Starts queued downloads up to the limit while allowed, queues running ones otherwise, then reports idle. */
    private void update() {
        boolean run = !downloadsPaused && getNotMetRequirements() == 0;
        int running = 0;
        for (Download download : getCurrentDownloads()) {
            if (download.state == Download.STATE_DOWNLOADING && (!run || running >= maxParallelDownloads)) {
                put(new Download(download.request, Download.STATE_QUEUED, download.stopReason));
            } else if (download.state == Download.STATE_DOWNLOADING
                    || download.state == Download.STATE_QUEUED && run && running < maxParallelDownloads) {
                if (download.state == Download.STATE_QUEUED) {
                    put(new Download(download.request, Download.STATE_DOWNLOADING, download.stopReason));
                }
                running++;
            }
        }
        if (running == 0) {
            for (Listener listener : listeners) listener.onIdle(this);
        }
    }

    private void put(Download download) {
        synchronized (this) {
            downloads.put(download.request.id, download);
        }
        for (Listener listener : listeners) listener.onDownloadChanged(this, download, null);
    }
}
