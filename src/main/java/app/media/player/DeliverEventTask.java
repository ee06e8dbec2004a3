package app.media.player;

import app.ui.s_2;


import p9.y_2;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaSource;
import com.google.common.collect.ImmutableList;
import kotlin.jvm.internal.Ref;

/**
 * Run on the handler of one listener entry, so the event reaches that listener on its own thread.
 */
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
        DefaultAnalyticsCollector collector = owner.listener;
        s_2 queueTracker = collector.C;
        // An empty queue passes null instead of an element taken from the queue.
        AnalyticsListener.EventTime eventTime = collector.d(((ImmutableList) queueTracker.A).isEmpty() ? null : (MediaSource.MediaPeriodId) y_2.k((ImmutableList) queueTracker.A));
        collector.K(eventTime, 1006, new d2.d_2(eventTime, eventCode, bytesLoaded, elapsedMs));
    }
}
