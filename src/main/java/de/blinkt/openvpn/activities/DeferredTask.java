/*
 * Defers one of two jobs behind a Runnable, with caseIndex choosing how run casts the four stored
 * references. Index 0 queues a TransitionRunnable on a fragment's view. Any other index schedules
 * a transport event through an EventScheduler's backend and guard, and reports the outcome to a
 * callback.
 */
package de.blinkt.openvpn.activities;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.logging.Logger;

public final class DeferredTask implements Runnable {
    public final int caseIndex;
    public final Object ownerRef;
    public final Object contextRef;
    public final Object textRef;
    public final Object extraRef;

    /**
     * The case index is the last argument here but the first field, and the meaning of each Object
     * argument depends on it.
     */
    public DeferredTask(Object owner, Object context, Object text, Object extra, int i) {
        this.caseIndex = i;
        this.ownerRef = owner;
        this.contextRef = context;
        this.textRef = text;
        this.extraRef = extra;
    }

    @Override
    public final void run() {
        String message;
        int i = this.caseIndex;
        Object extra = this.extraRef;
        Object text = this.textRef;
        Object context = this.contextRef;
        Object owner = this.ownerRef;
        switch (i) {
            case 0:
                Fragment fragment = (Fragment) owner;
                MainActivity mainActivity = (MainActivity) context;
                String translationY = (String) text;
                String interpolator = (String) extra;
                MainActivityHolder mainActivityHolder = MainActivity.Companion;
                View view = fragment.d0;
                // When the fragment's d0 field is null, no transition is queued and the task ends
                // without any report.
                if (view != null) {
                    v0.PreDrawRunner.runOnPreDraw(view, new TransitionRunnable(view, mainActivity, view, translationY, interpolator));
                    return;
                }
                return;
            default:
                v6.EventScheduler scheduler = (v6.EventScheduler) owner;
                p6.EventContext event = (p6.EventContext) context;
                String backendName = event.backendName;
                m6.ScheduleCallback callback = (m6.ScheduleCallback) text;
                p6.TransportEvent transportEvent = (p6.TransportEvent) extra;
                // This sits outside the try, so a null scheduler throws NullPointerException out
                // of run instead of reaching the callback. The casts above escape the same way.
                scheduler.getClass();
                Logger logger = v6.EventScheduler.LOGGER;
                try {
                    q6.EventBackend backend = scheduler.backends.lookup(backendName);
                    // An unregistered name reaches the callback as an IllegalArgumentException
                    // that carries the same text that is logged.
                    if (backend == null) {
                        message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        callback.onScheduled(new IllegalArgumentException(message));
                        return;
                    } else {
                        p6.TransportEvent prepared = ((n6.DefaultBackend) backend).prepare(transportEvent);
                        y6.CriticalSectionGuard guard = scheduler.guard;
                        app.ui.GuardedAction action = new app.ui.GuardedAction(scheduler, event, prepared, 3);
                        x6.EventStore eventStore = (x6.EventStore) guard;
                        eventStore.runGuarded(action);
                        // A null argument marks success. If this call throws, the catch below
                        // calls onScheduled a second time with that exception.
                        callback.onScheduled(null);
                        return;
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onScheduled(e);
                    return;
                }
        }
    }
}
