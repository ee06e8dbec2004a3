/*
 * Runnable that hands one bandwidth sample to a listener entry's d2.e_2 collector, on whichever
 * thread runs it.
 */
package app.media.player;

import app.ui.s_2;

import j2.z_2;

import p9.r0_2;
import p9.y_2;

public final class DeliverEventTask implements Runnable {
    public final ListenerEntry owner;
    public final int eventCode;
    public final long bytesLoaded;
    public final long elapsedMs;

    public DeliverEventTask(ListenerEntry owner, int eventCode, long bytesLoaded, long elapsedMs) {
        this.owner = owner;
        this.eventCode = eventCode;
        this.bytesLoaded = bytesLoaded;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void run() {
        d2.e_2 collector = owner.listener;
        s_2 queueTracker = collector.C;
        // With an empty queue the event time is built from null; otherwise it is built from the
        // element y_2.k picks from the tracker's queue.
        d2.a_2 eventTime = collector.d(((r0_2) queueTracker.A).isEmpty() ? null : (z_2) y_2.k((r0_2) queueTracker.A));
        // The stored values go out in constructor order under event code 1006.
        collector.K(eventTime, 1006, new d2.d_2(eventTime, eventCode, bytesLoaded, elapsedMs));
    }
}
