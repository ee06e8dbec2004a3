/*
 * Estimates network bandwidth for media loading. The constructor picks an initial bitrate for the
 * current network type from a type-to-bitrate map. When a context is given, it also registers a
 * weakly held NetworkTypeListener with the network observer returned by r_2.
 * notifyBytesTransferred fans each transfer sample out to the ListenerEntry items held in a
 * CompositeDelegate by posting a DeliverEventTask to each entry's handler. lastReportedBitrate
 * persists between calls and lets repeated empty samples be skipped.
 */
package app.media.player;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import hc.b_2;

import p9.o1_2;
import p9.r0_2;
import p9.u0_2;

import w1.r_2;
import w1.u_2;

import y1.a0_2;

public final class BandwidthMeter implements BandwidthProvider, a0_2 {
    public static BandwidthMeter instance;
    public final u0_2 bitrateMap;
    public long bytesTransferred;
    /**
     * Built with kind 0, so its delegate is a CopyOnWriteArrayList of ListenerEntry; the for-each
     * in notifyBytesTransferred walks a snapshot, so entries added or removed during delivery
     * don't break the loop.
     */
    public final CompositeDelegate listeners;
    public long initialBitrateEstimate;
    /**
     * Bitrate of the last delivered sample, compared with each new sample to skip repeats that
     * carry no time and no bytes.
     */
    public long lastReportedBitrate;
    public final u_2 clock;
    public long sampleStartTime;
    public int sampleCount;
    public long sampleElapsedMs;
    public long sampleBytes;

    public static final o1_2 bitrateTableHigh;
    public static final o1_2 bitrateTableMedium;
    public static final o1_2 bitrateTableLow;
    public static final o1_2 bitrateTableWide;
    public static final o1_2 bitrateTableNarrow;
    public static final o1_2 bitrateTableMinimal;

    static {
        bitrateTableHigh = r0_2.z(4300000L, 3200000L, 2400000L, 1700000L, 860000L);
        bitrateTableMedium = r0_2.z(1500000L, 980000L, 750000L, 520000L, 290000L);
        bitrateTableLow = r0_2.z(2000000L, 1300000L, 1000000L, 860000L, 610000L);
        bitrateTableWide = r0_2.z(2500000L, 1700000L, 1200000L, 970000L, 680000L);
        bitrateTableNarrow = r0_2.z(4700000L, 2800000L, 2100000L, 1700000L, 980000L);
        bitrateTableMinimal = r0_2.z(2700000L, 2000000L, 1600000L, 1300000L, 1000000L);
    }

    public final boolean resetOnNetworkChange;
    public final PercentileWindow slidingPercentile;
    public int networkType;

    public BandwidthMeter(Context context, Map bitrateMap, int noWeightValue, u_2 clock, boolean resetOnNetworkChange) {
        this.bitrateMap = u0_2.a(bitrateMap);
        this.listeners = new CompositeDelegate(0);
        this.slidingPercentile = new PercentileWindow(noWeightValue);
        this.clock = clock;
        this.resetOnNetworkChange = resetOnNetworkChange;
        if (context != null) {
            r_2 networkObserver = r_2.f(context);
            int type = networkObserver.g();
            networkType = type;
            initialBitrateEstimate = getBitrateEstimate(type);
            NetworkTypeListener listener = new NetworkTypeListener(this);
            CopyOnWriteArrayList<WeakReference<NetworkTypeListener>> copyOnWriteArrayList = (CopyOnWriteArrayList<WeakReference<NetworkTypeListener>>) networkObserver.C;
            // Removing inside this loop is allowed because a CopyOnWriteArrayList iterator reads a
            // snapshot, so the loop still visits every entry present when it started.
            Iterator<WeakReference<NetworkTypeListener>> iterator = copyOnWriteArrayList.iterator();
            // Drop listeners that have already been garbage collected.
            while (iterator.hasNext()) {
                WeakReference<NetworkTypeListener> next = iterator.next();
                if (next.get() == null) {
                    copyOnWriteArrayList.remove(next);
                }
            }
            // Only a WeakReference is added, so the observer's list alone does not keep the
            // listener reachable.
            copyOnWriteArrayList.add(new WeakReference<>(listener));
            ((Handler) networkObserver.B).post(new b_2(networkObserver, 26, listener));
        } else {
            networkType = 0;
            initialBitrateEstimate = getBitrateEstimate(0);
        }
    }

    /**
     * Tries the given type, then key 0, then 1000000. For the map {0: 500000} and type 2 the
     * result is 500000; for an empty map it is 1000000.
     */
    public final long getBitrateEstimate(int networkType) {
        u0_2 estimates = bitrateMap;
        Long bitrate = (Long) estimates.get(networkType);
        if (bitrate == null) {
            bitrate = (Long) estimates.get(0);
        }
        return bitrate == null ? 1000000L : bitrate.longValue();
    }

    public final void notifyBytesTransferred(int elapsedMs, long bytes, long bitrate) {
        // A sample is dropped only when elapsedMs and bytes are both zero and bitrate equals
        // lastReportedBitrate. For example, (0, 0, 800000) after a delivered 800000 is skipped,
        // while (0, 0, 900000) is delivered and becomes the new last value.
        if (elapsedMs != 0 || bytes != 0L || bitrate != lastReportedBitrate) {
            lastReportedBitrate = bitrate;
            for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) listeners.delegate) {
                if (!entry.released) {
                    // Released entries are skipped; each live entry runs its task on its own
                    // handler, not the caller's thread, receiving elapsedMs, bytes and bitrate in
                    // that order.
                    entry.handler.post(new DeliverEventTask(entry, elapsedMs, bytes, bitrate));
                }
            }
        }
    }
}
