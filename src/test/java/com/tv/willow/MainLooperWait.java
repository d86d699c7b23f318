package com.tv.willow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/**
 * loopj runs a request on its own threads and posts the callbacks to the main Looper, which in PAUSED looper mode
 * only runs when the test idles it: idle, check, sleep a little, until done or the deadline passes.
 */
public final class MainLooperWait {
    private MainLooperWait() {}

    public static void until(BooleanSupplier done, Duration timeout) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + timeout.toNanos();
        while (true) {
            main.idle();
            if (done.getAsBoolean()) return;
            if (System.nanoTime() - deadline > 0) throw new AssertionError("callback not delivered within " + timeout);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
