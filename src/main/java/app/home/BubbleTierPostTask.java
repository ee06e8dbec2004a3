/*
 * Runs on the controller's main-looper handler with the plan flag read on the background thread,
 * then hands over to a DeferredTask built with 12 and the owner.
 */
package app.home;

import android.os.Handler;
import android.os.SystemClock;

import k9.DeferredTask;

/**
 * Delivers the plan status to the bubble on the main thread. Ignored when
 * the bubble was hidden or shown again in the meantime; otherwise the next
 * step is scheduled so that at least exitDuration has passed since show().
 */
public final class BubbleTierPostTask implements Runnable {
    public final ShareBubbleController owner;
    public final int tier;
    /**
     * Holds the paid flag from the constructor; it is copied into tierShown.
     */
    public final boolean visible;
    public final long startTime;

    public BubbleTierPostTask(ShareBubbleController owner, int tier, boolean paid, long startTime) {
        this.owner = owner;
        this.tier = tier;
        this.visible = paid;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        ShareBubbleController owner = this.owner;
        // tierCounter grows on each show(), so a result from an earlier show carries a smaller
        // tier and is dropped.
        if (!owner.visible || tier != owner.tierCounter) return;
        owner.tierShown = visible;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        Handler handler = owner.handler;
        DeferredTask dismissTask = new DeferredTask(12, owner);
        // For example with exitDuration 400 and a 150 ms lookup the task is posted after 250 ms; a
        // 500 ms lookup gives -100, clamped to 0.
        long latency = owner.exitDuration - elapsed;
        handler.postDelayed(dismissTask, latency < 0L ? 0L : latency);
    }
}
