/*
 * Supplies an initial bitrate estimate for the current network type and relays transfer
 * notifications to listeners. When a context is given, the constructor gets the network type from
 * NetworkObserver, reads the matching estimate from the map and registers a weakly held change
 * listener. notifyBytesTransferred posts a LoadEventRunnable to the handler of each unreleased
 * LoadHistoryJob, so each listener's work runs on that handler's thread.
 */
package app.media2;

import android.content.Context;
import android.os.Handler;

import app.dispatch3.DispatchTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import p9.BitrateTable;
import p9.ImmutableList;
import p9.ImmutableMap;

import w1.Clock;
import w1.NetworkObserver;

import y1.TransferListener;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    public static DefaultBandwidthMeter instance;

    public static final BitrateTable BITRATES_FROM_4300_KBPS;
    public static final BitrateTable BITRATES_FROM_1500_KBPS;
    public static final BitrateTable BITRATES_FROM_2000_KBPS;
    public static final BitrateTable BITRATES_FROM_2500_KBPS;
    public static final BitrateTable BITRATES_FROM_4700_KBPS;
    public static final BitrateTable BITRATES_FROM_2700_KBPS;

    public final ImmutableMap bitrateEstimateMap;
    public final TypedDelegate listeners;
    public final ConfigBuilder slidingPercentile;
    public final Clock clock;
    public final boolean resetOnNetworkChange;

    public int networkType;
    public long initialBitrateEstimate;
    public int activeTransferCount;
    public long sampleStartMs;
    public long sampleBytes;
    public long sampleElapsedMs;
    public long bitrateEstimateBps;
    public long lastTransferredBytes;

    static {
        BITRATES_FROM_4300_KBPS = ImmutableList.of(4300000L, 3200000L, 2400000L, 1700000L, 860000L);
        BITRATES_FROM_1500_KBPS = ImmutableList.of(1500000L, 980000L, 750000L, 520000L, 290000L);
        BITRATES_FROM_2000_KBPS = ImmutableList.of(2000000L, 1300000L, 1000000L, 860000L, 610000L);
        BITRATES_FROM_2500_KBPS = ImmutableList.of(2500000L, 1700000L, 1200000L, 970000L, 680000L);
        BITRATES_FROM_4700_KBPS = ImmutableList.of(4700000L, 2800000L, 2100000L, 1700000L, 980000L);
        BITRATES_FROM_2700_KBPS = ImmutableList.of(2700000L, 2000000L, 1600000L, 1300000L, 1000000L);
    }

    /**
     * @param context Used to follow network type changes; when null the network type stays 0.
     */
    public DefaultBandwidthMeter(
            Context context,
            Map map,
            int maxWeight,
            Clock clock,
            boolean resetOnNetworkChange) {
        bitrateEstimateMap = ImmutableMap.copyOf(map);
        listeners = new TypedDelegate(0);
        slidingPercentile = new ConfigBuilder(maxWeight);
        this.clock = clock;
        this.resetOnNetworkChange = resetOnNetworkChange;
        if (context != null) {
            NetworkObserver networkObserver = NetworkObserver.getInstance(context);
            networkType = networkObserver.getNetworkType();
            // The estimate is fixed from the network type seen at construction.
            initialBitrateEstimate = getBitrateEstimate(networkType);
            NetworkChangeListener networkChangeListener = new NetworkChangeListener(this);
            CopyOnWriteArrayList list = (CopyOnWriteArrayList) networkObserver.listeners;
            // Drop registrations whose listener has been collected
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Reference reference = (WeakReference) iterator.next();
                if (reference.get() == null) {
                    list.remove(reference);
                }
            }
            // Held weakly, so the observer list alone does not keep the listener reachable; the
            // sweep above removes entries already cleared.
            list.add(new WeakReference(networkChangeListener));
            ((Handler) networkObserver.mainHandler).post(new DispatchTask(networkObserver, 26, networkChangeListener));
        } else {
            // Without a context the default key 0 is used for both the type and the estimate.
            networkType = 0;
            initialBitrateEstimate = getBitrateEstimate(0);
        }
    }

    /**
     * Falls back from the given type to key 0, then to 1000000; for example, a map holding only
     * {0: 500000} gives 500000 for type 3, and an empty map gives 1000000.
     */
    public final long getBitrateEstimate(int type) {
        ImmutableMap map = bitrateEstimateMap;
        Long estimate = (Long) map.get(type);
        if (estimate == null) {
            estimate = (Long) map.get(0);
        }
        if (estimate == null) {
            estimate = 1000000L;
        }
        return estimate;
    }

    public final void notifyBytesTransferred(int elapsedMs, long bytes, long bitrate) {
        // Skips the call only when elapsedMs and bytes are both 0 and bitrate equals the value
        // last stored in lastTransferredBytes, so repeated empty reports are dropped.
        if (elapsedMs != 0 || bytes != 0 || bitrate != lastTransferredBytes) {
            lastTransferredBytes = bitrate;
            // listeners.target holds a CopyOnWriteArrayList of jobs, so the loop walks a snapshot
            // and tolerates concurrent adds or removes.
            for (LoadHistoryJob loadHistoryJob : (CopyOnWriteArrayList<LoadHistoryJob>) listeners.target) {
                // Released jobs are skipped but stay in the list.
                if (!loadHistoryJob.released) {
                    // The arguments pass positionally into LoadEventRunnable as n, bytesLoaded and
                    // elapsedMs, in that order.
                    loadHistoryJob.handler.post(new LoadEventRunnable(loadHistoryJob, elapsedMs, bytes, bitrate));
                }
            }
        }
    }
}
