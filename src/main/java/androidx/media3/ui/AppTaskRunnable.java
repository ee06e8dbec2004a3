package androidx.media3.ui;

import android.os.SystemClock;
import android.util.Log;

import app.startup2.StartupManager;
import app.update.UpdateActivityTracker;
import killswitch.KillSwitchController;
import watchdog.StallWatchdog;

/**
 * The app's own Runnable that the shrinker merged and put in a library package (it is not
 * media3's); {@code kind} picks the body. Kind 1 is the stall watchdog's thread, kind 4 the
 * required update's cover after a resume check (UpdateActivityTracker), kind 10 the kill
 * switch's engage retry (posted every 250 ms while a VPN is still up), kinds 16 and 17 the analytics
 * backend queue's lifecycle hook and its flush after a start, kinds 21 to 23 are the
 * start-up manager's timed steps.
 */
public final class AppTaskRunnable implements Runnable {
    /** Ticks that the watchdog waits between two looks at the main thread's heartbeat. */
    private static final long TICK_MS = 1_000L;
    /** A heartbeat older than this means the main thread is stalled. */
    private static final long STALL_MS = 5_000L;

    public final int kind;
    public final Object captured;

    public AppTaskRunnable(int kind) {
        this(kind, null);
    }

    public AppTaskRunnable(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                watch();
                break;
            case 4:
                coverWithRequiredUpdate();
                break;
            case 10:
                KillSwitchController.maybeEngage("engage retry");
                break;
            case 16:
                // The backend event queue's start-up: its flushes follow the app's process lifecycle.
                androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(
                        new de.blinkt.openvpn.analyticsservice.backend.BackendEventsInitializer$registerLifecycle$1());
                break;
            case 17:
                // Three seconds after the app came to the foreground the queued events are sent.
                analytics2.AnalyticsTracker.INSTANCE.onIdentityAvailable();
                break;
            case 21:
                // Six seconds after the first frame home counts as settled, if nothing said so before.
                StartupManager.markHomeSettled("first frame");
                break;
            case 22:
                // Three seconds after start-up home counts as settled, if nothing said so before.
                StartupManager.markHomeSettled("timeout");
                break;
            case 23:
                StartupManager.onFirstFrameDrawn();
                break;
        }
    }

    /** A resume check found the release required: the update screen covers the tracked activity. */
    private static void coverWithRequiredUpdate() {
        java.lang.ref.Reference tracked = UpdateActivityTracker.currentActivity;
        android.app.Activity activity = tracked != null ? (android.app.Activity) tracked.get() : null;
        if (activity != null) {
            UpdateActivityTracker.showRequiredUpdate(activity);
        }
    }

    /**
     * The watchdog thread: each tick posts StallWatchdog.tickRunnable to the main thread, which
     * stamps the heartbeat; a heartbeat that has not moved for STALL_MS is logged once per stall.
     * It ends when the thread is interrupted (the app left the foreground).
     */
    private static void watch() {
        boolean reported = false;
        while (!Thread.currentThread().isInterrupted()) {
            StallWatchdog.handler.post(StallWatchdog.tickRunnable);
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
            StallWatchdog.ticks++;
            long beat = StallWatchdog.heartbeat.get();
            long silent = beat == 0L ? 0L : SystemClock.uptimeMillis() - beat;
            if (silent > STALL_MS && !reported) {
                Log.w("StallWatchdog", "main thread stalled for " + silent + " ms");
                reported = true;
            } else if (silent <= STALL_MS) {
                reported = false;
            }
        }
    }
}
