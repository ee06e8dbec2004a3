/*
 * Inflates a list of layout ids one per main-thread idle pass and stores each inflated view in the
 * shared LayoutCache.views map, keyed by layout id. state is the shared cursor into viewIds.
 * Returning true keeps the handler registered for the next idle pass, and returning false removes
 * it.
 */
package de.blinkt.openvpn.activities;

import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.google.android.gms.internal.measurement.o4_2;

import java.util.HashMap;

import core.LayoutCache;
import intrinsics.IntCounter;

public final class LayoutPrefetchIdleHandler implements MessageQueue.IdleHandler {
    public final MainActivity activity;
    public final long deadline;
    public final IntCounter state;
    public final int[] viewIds;

    public LayoutPrefetchIdleHandler(MainActivity mainActivity, IntCounter counter, int[] iArr, long j) {
        this.activity = mainActivity;
        this.state = counter;
        this.viewIds = iArr;
        this.deadline = j;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
        // A finishing or destroyed activity, or a cursor already past the end, makes the handler
        // return false and unregister.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            IntCounter counter = this.state;
            int i = counter.value;
            int[] iArr = this.viewIds;
            if (i < iArr.length) {
                // Wait for the splash to finish before inflating, unless the deadline passed.
                if (this.activity.notifPrimerPending && !this.activity.started && SystemClock.uptimeMillis() < this.deadline) {
                    // Returning true without moving the cursor retries the same layout on the next
                    // idle pass.
                    return true;
                }
                HashMap views = LayoutCache.views;
                // The cursor moves forward before inflation, so a layout that fails to inflate is
                // skipped rather than retried.
                int layoutId = iArr[counter.value++];
                HashMap map = LayoutCache.views;
                if (!map.containsKey(layoutId)) {
                    try {
                        FrameLayout layout = new FrameLayout(this.activity);
                        // Inflating against a throwaway FrameLayout with attachToRoot false gives
                        // the view its root layout params without attaching it anywhere.
                        map.put(layoutId, this.activity.getLayoutInflater().inflate(layoutId, layout, false));
                    } catch (Throwable th) {
                        o4_2.f(th);
                    }
                }
                // For example, with three ids the cursor is 3 after the third one, so false is
                // returned and the handler stops.
                return counter.value < iArr.length;
            }
        }
        return false;
    }
}
