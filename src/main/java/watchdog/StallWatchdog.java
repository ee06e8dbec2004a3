package watchdog;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import de.blinkt.openvpn.utils.anr.MainThreadStallDetector$install$1;

/**
 * Main-thread stall watch. While the app is in the foreground a watchdog thread posts
 * tickRunnable to the main thread, which stamps heartbeat; a heartbeat that stops moving means the
 * main thread is stalled.
 */
public final class StallWatchdog {
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static final AtomicLong heartbeat = new AtomicLong(0L);
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Runnable tickRunnable = () -> heartbeat.set(SystemClock.uptimeMillis());
    public static volatile Thread thread;
    public static volatile int ticks;

    private StallWatchdog() {}

    /** Installs the watch on the process lifecycle once. */
    public static void start() {
        if (running.compareAndSet(false, true)) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new MainThreadStallDetector$install$1());
        }
    }
}
