// Stand-in for the player SDK's fork of media3-exoplayer (not served): one download's request and state.
// Nothing is transferred here, so only a completed download counts as fully downloaded.
package androidx.media3.exoplayer.offline;

public final class Download {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_REMOVING = 5;

    public final DownloadRequest request;
    public final int state;
    public final int stopReason;

    public Download(DownloadRequest request, int state, int stopReason) {
        this.request = request;
        this.state = state;
        this.stopReason = stopReason;
    }

    public long getBytesDownloaded() {
        return 0;
    }

    public float getPercentDownloaded() {
        return state == STATE_COMPLETED ? 100f : 0f;
    }
}
