package app.home;

import android.os.SystemClock;

import app.tasks.DelayedTask;

// ---------------------------------------------------------------------------
// Applies a tier lookup result if the bubble is still showing the same
// request, then schedules the next step for what is left of [delay].
// ---------------------------------------------------------------------------
public final class TierResultTask implements Runnable {
    public final ShareBubbleController bubble;
    public final int tier;
    public final boolean paid;
    public final long startTime;

    public TierResultTask(ShareBubbleController bubble, int tier, boolean paid, long startTime) {
        this.bubble = bubble;
        this.tier = tier;
        this.paid = paid;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // Dropped after hide, or when a newer show has taken a higher counter value.
        if (!bubble.active || tier != bubble.tierCounter) return;
        bubble.paid = paid;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Waits out the rest of [delay] measured from show. A 150 ms lookup leaves 250 ms, and one
        // over 400 ms posts with 0.
        bubble.handler.postDelayed(
                new DelayedTask(12, bubble),
                Math.max(0L, bubble.delay - elapsed));
    }
}
