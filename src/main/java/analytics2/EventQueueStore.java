package analytics2;

import android.content.Context;

import com.google.gson.Gson;

import de.blinkt.openvpn.analyticsservice.backend.BackendEventStore$load$type$1;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;




/**
 * Durable local queue of not-yet-delivered analytics events, stored as JSON in the app's files
 * directory.
 */
public final class EventQueueStore {

    private static final int MAX_QUEUED = 500;
    // Funnel events exempt from MAX_QUEUED eviction and the 7-day age cap — see saveQueue/loadQueue
    // below. They are kept for up to 30 days instead.
    public static final Set<String> PRIORITY_EVENTS = new HashSet<>(Arrays.asList(
            "affiliate_referral_captured",
            "affiliate_attribution_success",
            "affiliate_attribution",
            "deeplink_affiliate_referral_opened"));
    private static final long MAX_AGE_NORMAL_MS = 7L * 24 * 60 * 60 * 1000;
    /**
     * 30 days is 2,592,000,000 ms, which is beyond int range, so the L suffix must stay. 7 days is
     * 604,800,000 ms and would still fit.
     */
    private static final long MAX_AGE_PRIORITY_MS = 30L * 24 * 60 * 60 * 1000;

    /** Taken by the start-up before the store is built (BackendEventsInitializer). */
    public static final Object LOCK = new Object();

    public final File file;
    public final Gson gson;

    public EventQueueStore(Context context) {
        // Every instance uses this one fixed file name, so all stores share a single queue.
        this.file = new File(context.getApplicationContext().getFilesDir(), "analytics_events_queue.json");
        this.gson = new Gson();
    }

    /**
     * A missing file yields an empty list. Any read or parse error deletes the file and returns an
     * empty list, so a corrupt queue is discarded rather than retried.
     */
    public ArrayList<QueuedEvent> loadQueue() {
        try {
            if (!file.exists()) return new ArrayList<>();
            Type listType = new BackendEventStore$load$type$1().getType();
            List<QueuedEvent> loaded = gson.fromJson(kotlin.io.FilesKt.readText(file, StandardCharsets.UTF_8), listType);
            // Gson returns null for empty JSON input, and that is treated as no events.
            if (loaded == null) loaded = Collections.emptyList();
            // Drop events that are older than their age cap.
            long now = System.currentTimeMillis();
            ArrayList<QueuedEvent> kept = new ArrayList<>();
            for (QueuedEvent e : loaded) {
                long maxAge = PRIORITY_EVENTS.contains(e.eventName) ? MAX_AGE_PRIORITY_MS : MAX_AGE_NORMAL_MS;
                // The bound is inclusive. A firedAtMs in the future gives a negative age, so such
                // events are kept.
                if (now - e.firedAtMs <= maxAge) kept.add(e);
            }
            if (kept.size() != loaded.size()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("dropped " + (loaded.size() - kept.size()) + " event(s) past their age cap", "msg");
            }
            return kept;
        } catch (Throwable t) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("queue unreadable, starting empty: " + t.getMessage(), "msg");
            try { file.delete(); } catch (Throwable ignore) {}
            return new ArrayList<>();
        }
    }

    /**
     * Writes the queue, capped at 500. The caller's list is never modified, because eviction works
     * on new lists.
     */
    public void saveQueue(ArrayList<QueuedEvent> events) {
        try {
            List<QueuedEvent> toSave = events;
            if (toSave.size() > MAX_QUEUED) {
                // Drop ordinary events oldest-first, but never drop a priority event as long as any
                // ordinary event can still be evicted instead. If priority events alone exceed the
                // cap, keep all of them.
                List<QueuedEvent> priority = new ArrayList<>();
                for (QueuedEvent e : toSave) if (PRIORITY_EVENTS.contains(e.eventName)) priority.add(e);
                List<QueuedEvent> ordinary = new ArrayList<>();
                for (QueuedEvent e : toSave) if (!PRIORITY_EVENTS.contains(e.eventName)) ordinary.add(e);
                // max(0, ...) stops subList from getting a negative end when priority events alone
                // exceed 500.
                int keepOrdinary = Math.max(0, MAX_QUEUED - priority.size());
                // Newest first, so the oldest ordinary events are the ones cut off.
                ordinary.sort((a, b) -> Long.compare(b.firedAtMs, a.firedAtMs));
                // Example: 520 queued, 30 of them priority, gives keepOrdinary = 470, so the 20
                // oldest ordinary events are dropped.
                List<QueuedEvent> keptOrdinary = ordinary.subList(0, Math.min(ordinary.size(), keepOrdinary));
                List<QueuedEvent> kept = new ArrayList<>(priority);
                kept.addAll(keptOrdinary);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("queue over cap (" + toSave.size() + ") — dropping " + (toSave.size() - kept.size()) + " ordinary event(s); kept " + priority.size() + " priority", "msg");
                // Back to oldest-first order.
                kept.sort((a, b) -> Long.compare(a.firedAtMs, b.firedAtMs));
                toSave = kept;
            }
            if (toSave.isEmpty()) {
                // Nothing queued: remove the file instead of writing an empty list.
                if (file.exists()) file.delete();
                return;
            }
            String json = gson.toJson(toSave);
            kotlin.io.FilesKt.writeText(file, json, StandardCharsets.UTF_8);
        } catch (Throwable t) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("queue save failed: " + t.getMessage(), "msg");
        }
    }
}
