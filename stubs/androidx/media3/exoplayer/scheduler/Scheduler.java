// Stand-in for the player SDK's fork of media3-exoplayer (not served): a job scheduler that restarts the
// download service; nothing here calls it.
package androidx.media3.exoplayer.scheduler;

public interface Scheduler {
}
