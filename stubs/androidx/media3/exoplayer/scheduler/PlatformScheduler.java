// Stand-in for the player SDK's fork of media3-exoplayer (not served): the JobScheduler-based Scheduler;
// schedules nothing here.
package androidx.media3.exoplayer.scheduler;

import android.content.Context;

public final class PlatformScheduler implements Scheduler {
    public PlatformScheduler(Context context, int jobId) {
    }
}
