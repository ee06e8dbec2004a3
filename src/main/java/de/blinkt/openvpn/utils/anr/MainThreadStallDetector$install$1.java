/*
 * Lifecycle observer that starts the shared StallWatchdog thread in onStart and tears it down in
 * onStop, using static fields on StallWatchdog as the shared state.
 */
package de.blinkt.openvpn.utils.anr;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.media3.ui.AppTaskRunnable;

import watchdog.StallWatchdog;

import java.util.concurrent.atomic.AtomicBoolean;
import androidx.lifecycle.LifecycleOwner;

public final class MainThreadStallDetector$install$1 implements DefaultLifecycleObserver {
    // Starts the watchdog thread unless one is already running.
    @Override
    public final void onStart(LifecycleOwner owner) {
        AtomicBoolean atomicBoolean = StallWatchdog.running;
        if (StallWatchdog.thread != null) {
            return;
        }
        // Resets the counters before the new thread reads them, so stale values from an earlier
        // run are not carried over.
        StallWatchdog.heartbeat.set(0L);
        StallWatchdog.ticks = 0;
        Thread thread = new Thread(new AppTaskRunnable(1), "vmp-stall-watchdog");
        // As a daemon, the watchdog does not keep the process alive.
        thread.setDaemon(true);
        thread.setPriority(1);
        StallWatchdog.thread = thread;
        thread.start();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        AtomicBoolean atomicBoolean = StallWatchdog.running;
        Thread thread = StallWatchdog.thread;
        if (thread != null) {
            thread.interrupt();
        }
        // Clearing the field lets the next onStart pass its null check and create a fresh thread.
        StallWatchdog.thread = null;
        // Drops any tick still queued on the handler, so none runs after stop.
        StallWatchdog.handler.removeCallbacks(StallWatchdog.tickRunnable);
        StallWatchdog.heartbeat.set(0L);
    }
}
