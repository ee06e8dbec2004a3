package analytics2

import android.content.Context
import com.google.gson.Gson
import de.blinkt.openvpn.analyticsservice.backend.model.LogEventBatchRequest
import de.blinkt.openvpn.analyticsservice.backend.model.LogEventItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import device.getDeviceId
import session.SessionManager2
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Singleton buffer for analytics events. Other modules call [track] with an event
 * name and an optional params map; events land in the pending queue and [flushEvents]
 * merges them into the persisted queue and uploads it in chunks of 100 events.
 *
 * Failure handling:
 *  - When a chunk fails, each of its events gets its `retryCount` incremented and
 *    is retained for the next flush.
 *  - Events that reach 5 retries are permanently dropped.
 *  - A drain stops after 10 consecutive failed chunks or once it has run for
 *    more than 60 seconds.
 *
 * Identity is resolved at flush time from either the JWT session or the registered
 * device id. Events tracked before any identity is available stay in the queue.
 */
object AnalyticsTracker {

    // ── Internal value types ────────────────────────────────────────────────

    private data class Identity(val authType: String, val deviceId: String?)

    // ── Scope and state ─────────────────────────────────────────────────────

    private val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
    private val flushMutex = Mutex()
    @JvmField val pending: ConcurrentLinkedQueue<QueuedEvent> = ConcurrentLinkedQueue()

    // Bound by the host; flushes are skipped while these are unset.
    @JvmField @Volatile var appContext: Context? = null
    @JvmField @Volatile var store: EventQueueStore? = null
    private val gson = Gson()

    // Reuse a single SimpleDateFormat protected by a lock — avoids allocating a new instance
    // on every track() call.
    private val timestampFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    /** Event names that must never be sent to the analytics backend. */
    private val IGNORED_EVENTS: Set<String> = Collections.unmodifiableSet(
        setOf("server_fallback")
    )

    // ── Public API ──────────────────────────────────────────────────────────

    /**
     * Enqueues an event for upload. Once 99 events are pending, a flush is started.
     *
     * @param eventName event identifier
     * @param map optional event parameters, serialized to JSON
     */
    @JvmStatic
    fun track(eventName: String, map: Map<String, Any>?) {
        // Silently skip ignored events (e.g. server_fallback).
        if (eventName in IGNORED_EVENTS) return
        try {
            val now = System.currentTimeMillis()
            // Reuse a single SimpleDateFormat under a lock — safe for concurrent track() calls.
            val timestamp = synchronized(timestampFormat) {
                timestampFormat.format(Date(now))
            }
            // Serialize once at track() time — sendChunk uses the raw JSON string directly.
            val paramsJson = if (!map.isNullOrEmpty()) gson.toJson(map) else null
            val event = QueuedEvent(eventName, timestamp, paramsJson, now, 0)
            pending.add(event)
            // Several concurrent track() calls can each pass this check and launch a flush. The
            // mutex runs those flushes one at a time, and later ones may find nothing new pending.
            if (pending.size >= 99) {
                launchFlush("buffer_full")
            }
        } catch (e: Throwable) {
            // Analytics must never crash the host app.
            log("enqueue failed for $eventName: ${e.message}")
        }
    }

    /**
     * Called by the host once auth state is known. Triggers a flush so events queued
     * while no identity was available get drained.
     */
    fun onIdentityAvailable() {
        launchFlush("identity_available")
    }

    // ── Internal ────────────────────────────────────────────────────────────

    /** Diagnostic messages are built here but not emitted. */
    private fun log(msg: String) {
    }

    /**
     * Fire-and-forget wrapper around [flushEvents]. Safe to call from any thread.
     */
    fun launchFlush(reason: String) {
        // With no context bound, no flush starts and events stay in the in-memory queue only.
        val ctx = appContext ?: return
        scope.launch {
            // Errors from a flush are caught here, so they never reach the caller of track().
            runCatching { flushEvents(ctx, reason) }
                .onFailure { log("flush($reason) threw: ${it.message}") }
        }
    }

    /**
     * Resolves the identity to send with. Returns `null` when nothing is available
     * yet — events stay buffered until identity becomes available.
     */
    private fun resolveAuth(context: Context): Identity? {
        // Any failure while reading the session counts as no JWT, so the device identity is tried
        // next.
        val hasJwt = runCatching {
            SessionManager2.init(context)
            !SessionManager2.current().getAccessToken().isNullOrBlank()
        }.getOrDefault(false)
        // A JWT takes priority over the device id and sends no deviceId.
        if (hasJwt) return Identity("jwt", null)

        val registered = context.applicationContext
            .getSharedPreferences("device_identity_prefs", Context.MODE_PRIVATE)
            .getBoolean("registered", false)
        if (registered) {
            val uuid = runCatching { getDeviceId(context) }.getOrNull()
            // A registered device whose id lookup fails or is blank still yields no identity.
            if (!uuid.isNullOrBlank()) return Identity("device", uuid)
        }
        return null
    }

    /**
     * Sends a single chunk and returns whether the backend accepted it.
     */
    private suspend fun sendChunk(
        chunk: List<QueuedEvent>,
        appVersion: String,
        countryCode: String,
        identity: Identity
    ): Boolean {
        val items = chunk.map { LogEventItem(it.eventName, it.clientDate, it.parameters) }
        val body = LogEventBatchRequest(
            events = items,
            appVersion = appVersion,
            platform = "android",
            country = countryCode,
            deviceId = identity.deviceId
        )
        return try {
            val response = SessionManager2.analyticsApi
                .postLogEvent(body)
            if (response.isSuccessful) {
                val result = runCatching { response.body() }.getOrNull()
                if (result != null && result.success == false) {
                    log(
                        "chunk of ${chunk.size} accepted but NOT written: ${result.message}" +
                            " (processed=${result.processed} failed=${result.failed})"
                    )
                }
                // A 2xx reply counts as delivered even when the body reports success=false or
                // cannot be read, so those events are removed and not retried.
                true
            } else {
                log("chunk of ${chunk.size} failed HTTP ${response.code()} \u2014 re-queued")
                false
            }
        } catch (e: Throwable) {
            log("chunk of ${chunk.size} transport failure (${e.javaClass.simpleName}) \u2014 re-queued")
            false
        }
    }

    /**
     * Drains the persistent store into batch calls of at most 100 events each:
     *
     * 1. Load the persisted queue and append every pending event to it.
     * 2. Persist the merged queue before any network I/O.
     * 3. Sort by firing time and send the chunks sequentially.
     * 4. Stop draining after 60 seconds or when 10 consecutive chunks fail.
     * 5. On success: remove the events from the queue.
     * 6. On failure: increment `retryCount`; drop the event once it reaches 5.
     *    Events in chunks that were not attempted are kept unchanged.
     */
    private suspend fun flushEvents(context: Context, reason: String) {
        flushMutex.withLock {
            // Returning here, before polling, leaves pending events in memory for a flush after
            // the store is bound.
            val persistedStore = store ?: return

            // Merge pending queue into the persisted queue.
            val batch: MutableList<QueuedEvent> = persistedStore.loadQueue()
            var newCount = 0
            while (true) {
                // Polling until empty also takes events added by track() while this loop runs.
                val fresh = pending.poll() ?: break
                batch.add(fresh)
                newCount++
            }

            // Nothing is saved or sent when both queues are empty.
            if (batch.isEmpty()) return

            // Persist merged queue to disk before any network I/O — crash-safe.
            persistedStore.saveQueue(ArrayList(batch))

            val identity = resolveAuth(context) ?: run {
                // No identity yet. Events stay buffered on disk for a later flush.
                log("flush($reason): holding ${batch.size} event(s) (+$newCount new) \u2014 no identity yet")
                return@withLock
            }
            log("flush($reason): ${batch.size} queued (+$newCount new) auth=${identity.authType}")

            // A locale without a country sends "unknown".
            val countryCode = Locale.getDefault().country.takeIf { it.isNotBlank() } ?: "unknown"

            if (batch.size > 1) {
                // The sort is stable, so events with the same firedAtMs keep their order:
                // persisted events first, then pending ones in arrival order.
                batch.sortWith(Comparator { a, b -> a.firedAtMs.compareTo(b.firedAtMs) })
            }

            val succeeded = mutableSetOf<QueuedEvent>()
            val failed = mutableSetOf<QueuedEvent>()

            val flushStartedAt = System.currentTimeMillis()
            val appVersion = "1.1.0"
            var consecutiveFailures = 0

            // For example, 250 events go out as chunks of 100, 100 and 50.
            for (chunk in batch.chunked(100)) {
                // Wall-clock budget so the sequential drain never runs longer than a minute.
                if (System.currentTimeMillis() - flushStartedAt > 60_000L) {
                    log("flush budget spent \u2014 ${batch.size - succeeded.size} event(s) deferred")
                    break
                }

                // Group-level guard: stop draining when the backend is consistently failing.
                if (consecutiveFailures >= 10) break

                val ok = sendChunk(chunk, appVersion, countryCode, identity)
                if (ok) {
                    succeeded.addAll(chunk)
                    consecutiveFailures = 0
                } else {
                    failed.addAll(chunk)
                    consecutiveFailures++
                }
            }

            // ── Reconcile snapshot with results ────────────────────────────────
            // succeeded → removed from disk
            // failed, retryCount+1 >= 5 → permanently dropped
            // failed, otherwise → retain with incremented retryCount

            val remaining = ArrayList<QueuedEvent>(batch.size - succeeded.size)
            var dropped = 0
            for (event in batch) {
                // Membership uses the event's equality, so two queued events with equal fields are
                // treated as one, and both leave the queue when either is in a successful chunk.
                if (event in succeeded) continue
                // Events in chunks never attempted, because the time budget or failure limit
                // stopped the drain, keep their current retryCount.
                if (event !in failed) {
                    remaining.add(event)
                    continue
                }
                val withIncrement = QueuedEvent(
                    event.eventName, event.clientDate, event.parameters, event.firedAtMs, event.retryCount + 1
                )
                // An event is sent at most five times: one arriving with retryCount 4 that fails
                // again reaches 5 and is dropped.
                if (withIncrement.retryCount >= 5) {
                    dropped++
                    continue
                }
                remaining.add(withIncrement)
            }
            if (dropped > 0) {
                log("dropped $dropped event(s) after 5 retries")
            }

            // This overwrites the merged queue saved before sending.
            persistedStore.saveQueue(remaining)
            log("flush($reason) done: sent=${succeeded.size} kept=${remaining.size}")
        }
    }
}
