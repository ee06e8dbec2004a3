/*
 * Keeps a process-wide in-memory map of server entries keyed by objectId. The map is filled first
 * from a JSON cache file on disk and then replaced by a backend fetch. startLoading hydrates the
 * map once in the background. snapshot, findEntry and hasBatch trigger that load lazily and read
 * whatever is present so far, while awaitHydrated and ensureLoaded let callers suspend until data
 * arrives. addListener queues callbacks and runs at most one fetch at a time, guarded by
 * fetchPending under the listeners lock. On success replaceAll swaps the map and persists it, and
 * every queued callback is then drained and called once.
 */
package app.serverlist

import android.content.Context
import android.os.SystemClock
import android.support.v4.media.session.AssortedHelpers
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry
import de.blinkt.openvpn.vpnservice.serverlist.model.toServerListEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import session.SessionManager2
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

@Suppress("TooManyFunctions")
class ServerListStore(context: Context) {
    private val appContext: Context = context.applicationContext

    @JvmField internal val prefsLazy = lazy { appContext.getSharedPreferences("server_list_store", Context.MODE_PRIVATE) }
    @JvmField internal val fileLazy = lazy { File(appContext.filesDir, "server_list_store.json") }

    @JvmField internal val gson = Gson()

    val scope = CoroutineScope(Dispatchers.IO)

    val entries = ConcurrentHashMap<String, ServerListEntry>()
    /**
     * Guarded by synchronized(listeners) and cleared after each fetch outcome, so each registered
     * callback fires at most once.
     */
    private val listeners = ArrayList<ServerListCallback>()

    /**
     * Set true once the disk load attempt ends, whether or not it succeeded, or by replaceAll
     * after a non-empty fetch.
     */
    @Volatile
    @JvmField internal var hydrated = false

    /**
     * Marks that the disk load has been started; together with hydrated it stops startLoading from
     * launching a second one.
     */
    @Volatile
    @JvmField internal var fetching = false

    /**
     * True from the addListener call that starts a fetch until that fetch reports; calls made in
     * between only enqueue their listener.
     */
    @Volatile
    private var fetchPending = false

    /** A synchronous point-in-time copy of the stored fleet (empty until hydrated). */
    val snapshot: List<ServerListEntry>
        get() {
            // Starts hydration but does not wait for it, so an early call can return an empty
            // list.
            startLoading()
            return entries.values.toList()
        }

    /**
     * Suspends until the store has hydrated its disk cache into memory, or [timeoutMs] elapses.
     */
    suspend fun awaitHydrated(timeoutMs: Long): Boolean {
        if (hydrated) return true
        startLoading()
        // Polls every 50 ms instead of waiting on a signal; for example, timeoutMs 3000 allows
        // about 60 checks before giving up.
        val deadline = SystemClock.elapsedRealtime() + timeoutMs
        while (!hydrated && SystemClock.elapsedRealtime() < deadline) {
            delay(50L)
        }
        if (!hydrated) {
            Log.w("ServerListStore", "awaitHydrated timed out after ${timeoutMs}ms")
        }
        return hydrated
    }

    fun findEntry(objectId: String?): ServerListEntry? {
        if (objectId.isNullOrBlank()) return null
        startLoading()
        return entries[objectId]
    }

    fun startLoading() {
        // The unlocked check is a fast path; the recheck under the lock stops two concurrent
        // callers from both launching a disk read.
        if (hydrated || fetching) return
        synchronized(this) {
            if (hydrated || fetching) return
            fetching = true
        }
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val file = fileLazy.value
                    if (file.exists()) {
                        val raw = file.readText()
                        val type = object : TypeToken<List<ServerListEntry>>() {}.type
                        // Gson returns null for empty file content, which is treated as an empty
                        // list.
                        val list: List<ServerListEntry> = gson.fromJson(raw, type) ?: emptyList()
                        synchronized(this@ServerListStore) {
                            // Skipped if replaceAll already hydrated the map, so older disk data
                            // does not overwrite a fetched fleet; entries with blank ids are
                            // dropped.
                            if (!hydrated) for (e in list) if (!e.objectId.isBlank()) entries[e.objectId] = e
                        }
                    }
                } catch (e: Throwable) {
                    Log.w("ServerListStore", "loadFromDisk failed: ${e.message}")
                }
                // Set even after a failure, so waiters on a missing or unreadable file return
                // promptly instead of running to their timeout.
                hydrated = true
            }
        }
    }

    /** Waits for hydration, then fetches from the network if the store is still empty, for at most [timeoutMs]. */
    suspend fun ensureLoaded(timeoutMs: Long): Boolean {
        // The hydration wait is fixed at 3000 ms and separate from timeoutMs, which bounds only
        // the network wait, so the worst case is about 3 s plus timeoutMs.
        awaitHydrated(3000L)
        if (entries.isNotEmpty()) return true
        Log.i("ServerListStore", "[VMP][ListVis][store] ensureLoaded: store empty — fetching (wait ≤${timeoutMs}ms)")
        withTimeoutOrNull(timeoutMs) {
            // Resumes on either outcome. If the timeout fires first the continuation is cancelled,
            // and the isActive checks make the later callback a no-op; the listener stays queued
            // until the fetch ends.
            suspendCancellableCoroutine<Unit> { cont ->
                addListener(
                    object : ServerListCallback {
                        override fun onServersLoaded(servers: List<ServerListEntry>) {
                            if (cont.isActive) cont.resume(Unit)
                        }

                        override fun onError(message: String) {
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }
                )
            }
        }
        // The result depends on the map contents, not on which callback fired, so an error or
        // timeout still yields true if entries arrived by another path.
        return entries.isNotEmpty()
    }

    fun addListener(listener: ServerListCallback?) {
        synchronized(listeners) {
            // A null listener still starts a fetch when none is pending.
            if (listener != null) listeners += listener
            // A fetch is already running, so this listener is served by its result.
            if (fetchPending) return
            fetchPending = true
        }
        scope.launch {
            try {
                SessionManager2.init(appContext)
                val api = SessionManager2.api
                val response =
                    api.fetchServers(
                        os = null,
                        appVersion = null,
                        operator = null,
                    )
                // fetchPending is reset before the callbacks run, so a callback that calls
                // addListener starts a new fetch rather than joining the one that just ended.
                if (!response.isSuccessful) {
                    Log.w("ServerListStore", "fetch failed: HTTP ${response.code()}")
                    val errorMessage = AssortedHelpers.h(appContext)
                    val cbs: List<ServerListCallback>
                    synchronized(listeners) {
                        cbs = listeners.toList()
                        listeners.clear()
                        fetchPending = false
                    }
                    for (cb in cbs) {
                        cb.onError(errorMessage)
                    }
                    return@launch
                }
                val list = response.body() ?: emptyList()
                val entries = ArrayList<ServerListEntry>()
                // Server items that toServerListEntry maps to null are dropped.
                for (s in list) {
                    val e = s.toServerListEntry()
                    if (e != null) entries += e
                }
                // If every item was dropped, the cached fleet is kept and listeners still receive
                // onServersLoaded with it.
                replaceAll(entries)
                Log.i(
                    "ServerListStore",
                    "[VMP][ListVis][store] fetch OK — ${entries.size} servers (store now ${this@ServerListStore.entries.size})",
                )

                val fleet = snapshot
                val cbs: List<ServerListCallback>
                synchronized(listeners) {
                    cbs = listeners.toList()
                    listeners.clear()
                    fetchPending = false
                }
                for (cb in cbs) {
                    cb.onServersLoaded(fleet)
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are reported to listeners the same way as a
                // non-successful HTTP response.
                Log.w("ServerListStore", "fetch failed: ${e.javaClass.simpleName}: ${e.message}")
                val errorMessage = AssortedHelpers.h(appContext)
                val cbs: List<ServerListCallback>
                synchronized(listeners) {
                    cbs = listeners.toList()
                    listeners.clear()
                    fetchPending = false
                }
                for (cb in cbs) {
                    cb.onError(errorMessage)
                }
            }
        }
    }

    /** Whether a fetch from the backend is under way (a listener added now joins it). */
    fun isRefreshing(): Boolean = fetchPending

    /** Whether any stored server belongs to [batchId]. */
    fun hasBatch(batchId: String): Boolean {
        startLoading()
        return entries.values.any { it.batchId == batchId }
    }

    /** Writes the stored fleet, with entries put in since the last fetch, to the cache file. */
    suspend fun refreshNow() = withContext(Dispatchers.IO) { persist() }

    /**
     * Fresh only if fetched_at is non-zero, at most 300000 ms old and the map is non-empty; for
     * example, 4 minutes old with entries gives true, while 6 minutes gives false.
     */
    fun isCacheFresh(): Boolean {
        val ts = prefsLazy.value.getLong("fetched_at", 0L)
        return ts != 0L && System.currentTimeMillis() - ts <= 300000L &&
            entries.isNotEmpty()
    }

    /**
     * Replaces the entire stored fleet. An empty list is **ignored** so a transport/parse anomaly can
     * never wipe the working cached fleet.
     */
    private fun replaceAll(incoming: ArrayList<ServerListEntry>) {
        if (incoming.isEmpty()) {
            Log.w(
                "ServerListStore",
                "replaceAll: ignoring EMPTY fleet — keeping ${entries.size} cached entries (no wipe)",
            )
            return
        }
        // Uses the same lock as the disk merge, so a disk load cannot interleave with the
        // clear-and-refill.
        synchronized(this) {
            entries.clear()
            for (e in incoming) {
                if (!e.objectId.isBlank()) entries[e.objectId] = e
            }
            // Setting hydrated here makes a disk load that finishes later skip its merge.
            hydrated = true
        }
        // The write runs in the background and serializes the map as it stands when persist runs.
        scope.launch {
            withContext(Dispatchers.IO) { persist() }
        }
    }

    fun persist() {
        try {
            // A failed write is only logged; the in-memory map is left as it is.
            fileLazy.value.writeText(gson.toJson(entries.values.toList()))
        } catch (e: Throwable) {
            Log.w("ServerListStore", "persist failed: ${e.message}")
        }
    }

    companion object {
        /** Process-wide shared store. */
        @Volatile
        private var instance: ServerListStore? = null

        fun get(context: Context): ServerListStore = getInstance(context)

        /**
         * The first caller's application context is the one kept; context arguments passed in
         * later calls are ignored.
         */
        fun getInstance(context: Context): ServerListStore =
            instance ?: synchronized(this) {
                instance ?: ServerListStore(context).also { instance = it }
            }
    }
}
