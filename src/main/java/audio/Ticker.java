package audio;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Calls a tick every 50 ms on the main thread while started: the recorder samples its level and
 * the player publishes its position on each tick. start replaces a running tick.
 */
public final class Ticker {
    public static final long PERIOD_MS = 50L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable running;

    public void start(Function0 tick) {
        stop();
        Runnable next = new Runnable() {
            @Override
            public void run() {
                if (running != this) return;
                tick.invoke();
                // The tick may have stopped or replaced this one.
                if (running == this) handler.postDelayed(this, PERIOD_MS);
            }
        };
        running = next;
        handler.postDelayed(next, PERIOD_MS);
    }

    public void stop() {
        Runnable current = running;
        running = null;
        if (current != null) handler.removeCallbacks(current);
    }
}
