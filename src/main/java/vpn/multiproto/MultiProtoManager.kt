/*
 * Drives a VPN connect to a server batch and every way a session ends, from one process-wide
 * object. connect checks the requested batch against the user's tier through a guard. It then
 * launches a coordinator coroutine that asks the engine set to connect with fallback, and
 * registers the attempt with ConnectKeepAlive. Four stop paths (user disconnect, entitlement loss,
 * network loss, revocation) repeat one sequence: cancel connectJob, clear the session flags, wipe
 * persisted connection state, tear engines down in the background, publish DISCONNECTED and
 * broadcast VPN_DISCONNECTED to this app's package. The engine set is built lazily and reused, and
 * getOrCreateEngines must have stored appContext before upsertServerEntry can write Best-in-Batch
 * picks.
 */
package vpn.multiproto

import access.AccessTracker
import alwayson.AlwaysOnDetector
import alwayson.AlwaysOnGuard
import alwayson.AlwaysOnPopup
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.AppContextHolder
import de.blinkt.openvpn.vpnservice.engine.`ConnectKeepAlive$observeAppVisibility$1$1`
import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response
import de.blinkt.openvpn.vpnservice.model.VpnProtocol
import de.blinkt.openvpn.vpnservice.serverlist.model.toServerListEntry
import flags.FeatureFlags
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogHelper
import productstate.ActiveServerStore
import productstate.ProductState
import productstate.ProductStateBus
import registry.ProductRegistry
import serverlist.ServerListStore
import service.ServiceHolder
import tiers.NetworkTier
import tracking.DisconnectKind
import tracking.DisconnectTracker
import app.guard.GuardDecision
import app.guard.GuardInputs

/**
 * Process-scoped singleton that drives a multi-protocol connect. Owns the coordinator job
 * and the teardown of all engines.
 */
object MultiProtoMgr {

    private const val TAG = "MultiProtoMgr"
    /**
     * SupervisorJob keeps one failing child from cancelling the others. Dispatchers.Main runs the
     * coordinator and teardown on the main thread. The handler logs uncaught exceptions from
     * launched coroutines instead of letting them reach the thread's default handler.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, t ->
        Log.e(TAG, "Uncaught coroutine exception in scope", t)
    })
    /**
     * The current coordinator job. Each connect replaces it after cancelling the old one, every
     * stop path cancels it, and isConnecting reads it.
     */
    private var connectJob: Job? = null
    @Volatile private var teardownJob: Job? = null  // fire-and-forget teardown

    @Volatile private var activeProtocol: VpnProtocol? = null
    @Volatile private var activeSession: SessionInfo? = null
    /**
     * Set true by connect and false by each stop path. onNetworkLost and onVpnRevoked combine it
     * with the engine set's activeEngine to decide whether there is a session to tear down.
     */
    @Volatile private var sessionActive = false
    @Volatile private var fallbackPending = false
    @Volatile private var attemptCount = 0

    /**
     * Keyed by batchId and read only for first-attempt requests. An expired entry is removed when
     * it is read.
     */
    private val bestInBatchCache = ConcurrentHashMap<String, CacheEntry>()
    /**
     * Comparison is strict. An entry cached at t=0 is served up to ageMs 89_999 and dropped at
     * 90_000.
     */
    private const val CACHE_TTL_MS = 90_000L

    /** Application context, stored on every [getOrCreateEngines] call. */
    private var appContext: Context? = null

    /**
     * Null until the first getOrCreateEngines call, which is the only place it is assigned.
     */
    private var engines: EngineSet? = null

    // Debounce: drop duplicate disconnect() calls inside a 400ms window.
    @Volatile private var lastDisconnectMillis = 0L
    /**
     * Example: a disconnect accepted at elapsedRealtime 10_000 makes one at 10_300 (gap 300) a
     * no-op, while one at 10_400 (gap 400, not below 400) proceeds.
     */
    private const val DEBOUNCE_MS = 400L

    /**
     * Return the Best-in-Batch pick for [batchId]. A first attempt (api 0, no apiBase) is served
     * from a 90s cache when fresh; otherwise the request runs with an 8s time limit.
     *
     * @return the fetched response, or null on timeout or error.
     */
    suspend fun fetchBestInBatch(
        batchId: String, api: Int, apiBase: String?
    ): BestInBatchV2Response? {
        // True only for api 0 with no apiBase. Only this case consults the cache, and the flag is
        // also passed to requestBestInBatch. For example, api=1 or a non-null apiBase always goes
        // to the network.
        val requestedKind = api == 0 && apiBase == null
        if (requestedKind) {
            val entry = bestInBatchCache[batchId]
            if (entry != null) {
                // Age is measured on the wall clock against the entry's cachedAtMs.
                val ageMs = System.currentTimeMillis() - entry.cachedAtMs
                if (ageMs < CACHE_TTL_MS) {
                    Log.i(TAG, "[VMP][ConnectFlow] Manager.fetchBestInBatch CACHE HIT (first-attempt) batchId=$batchId ageMs=$ageMs")
                    // A cache hit still upserts the pick into ServerListStore, so the store sees
                    // the same effect as a fresh fetch.
                    upsertServerEntry(entry.data)
                    return entry.data
                }
                // The stale entry is dropped and control falls through to the network request.
                bestInBatchCache.remove(batchId)
            }
        }
        // Bounded so a hung network call never blocks the connect flow.
        val result = withTimeoutOrNull(8_000L) {
            requestBestInBatch(batchId, api, apiBase, requestedKind)
        }
        if (result == null) {
            LogHelper.logWithValueAndSuffix(
                "[VMP][ConnectFlow] Manager.fetchBestInBatch: no result within 8000ms (timeout or error) batchId=",
                batchId, " \u2014 treating as no usable server", TAG
            )
        }
        // Callers receive null as "no usable server".
        return result
    }

    /** Disconnects every engine, if the engines were ever created. */
    suspend fun teardownEngines() {
        // If no engine set was ever created, this does nothing rather than creating one.
        engines?.disconnectAll()
    }

    /** Drops the persisted connection state and clears the active server. */
    fun clearPersistedConnection(context: Context) {
        try {
            // Clears the connected flag and removes the per-connection keys. apply() writes
            // asynchronously, so the call returns before the file is written.
            context.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).edit()
                .putBoolean("isConnected", false)
                .remove("connected_protocol")
                .remove("objectId")
                .remove("paid_only_mode_at_connect")
                .apply()
            // clearRequested is raised even when no active server is set. The early return below
            // skips only the null assignment.
            ActiveServerStore.clearRequested = true
            val activeServer = ActiveServerStore.activeServer
            if (activeServer.value == null) {
                return
            }
            activeServer.value = null
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the calling stop path carries on with its
            // remaining steps.
            LogHelper.logWithValue("clearPersistedConnection failed: ", e.message, TAG)
        }
    }

    /**
     * Connect to a server batch by id. The batch is first checked against the user's tier
     * (passed, downgraded or refused), then the coordinator runs at [startTier].
     *
     * Callers never see individual servers — they supply a batchId, the manager picks.
     *
     * @param fallback Whether to escalate to another engine on failure.
     */
    fun connect(
        context: Context, batchId: String, countryCode: String?, cityName: String?, fallback: Boolean = true,
        startTier: Int = 2, onDone: ((ConnectError?) -> Unit)? = null
    ) {
        // Only the application context is kept, because this singleton and its coroutines outlive
        // any Activity.
        val appCtx = context.applicationContext
        // Tier enforcement at the connect boundary: passes or downgrades the batchId, or refuses outright.
        val policies = android.support.v4.media.session.AssortedHelpers.z()
        // Any exception from AccessTracker degrades the tier to NetworkTier.NONE instead of
        // failing the connect.
        val tier = runCatching { AccessTracker.getNetworkTier() }.getOrDefault(NetworkTier.NONE)
        // False when the key is missing or the read throws.
        val freeSession = runCatching {
            appCtx.applicationContext
                .getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
                .getBoolean("session_active", false)
        }.getOrDefault(false)
        val _ctx = GuardInputs(
            requestedBatchId = batchId,
            tier = tier,
            isFreeConnectActive = freeSession
        )
        // Allow yields its resolvedBatchId, which may differ from the request (a downgrade, logged
        // below). Refuse yields null, which aborts the connect.
        val _resolvedBatchId: String? = when (val _decision = policies.tierGuard.resolveBatchForConnect(_ctx) { appCtx }) {
            is GuardDecision.Allow -> {
                if (_decision.resolvedBatchId != batchId) {
                    Log.i("TierGuard", "[VMP][ConnectFlow] TierGuard: tier=$tier freeSession=$freeSession DOWNGRADE $batchId \u2192 ${_decision.resolvedBatchId}")
                }
                _decision.resolvedBatchId
            }
            is GuardDecision.Refuse -> {
                Log.w("TierGuard", "[VMP][ConnectFlow] TierGuard: tier=$tier freeSession=$freeSession batch=$batchId \u2014 refused (${_decision.reason}); aborting connect")
                null
            }
        }
        if (_resolvedBatchId == null) {
            // No entitled batch at all — abort before touching engines/coordinator.
            LogHelper.logWithValueAndSuffix(
                "[VMP][ConnectFlow] Manager.connect: no entitled batch for ", batchId, " \u2014 aborting", TAG
            )
            // Wrapped so that a failing publish still lets the broadcast and onDone run.
            runCatching {
                ProductStateBus.publishState(null, null, null, null, ProductState.DISCONNECTED, false)
            }
            // setPackage limits delivery to this app. WAS_CONNECT_ATTEMPT true plus
            // TERMINAL_FAILURE true mark a refused connect, unlike the user-disconnect broadcast.
            val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
                setPackage(appCtx.packageName)
                putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "no_entitled_server")
                putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true)
                putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
            }
            appCtx.sendBroadcast(intent)
            if (onDone != null) {
                // onDone is invoked synchronously with ConnectError("no_entitled_server"), and
                // exceptions it throws are swallowed. The return below comes before
                // getOrCreateEngines, so a refusal never creates engines.
                runCatching { onDone(ConnectError("no_entitled_server")) }
            }
            return
        }
        // This call also refreshes appContext and re-runs ServiceHolder and ProductRegistry init
        // on every connect.
        val engineSet = getOrCreateEngines(appCtx)

        // Cancel any prior coordinator job.
        connectJob?.cancel()

        // The launched coroutine writes connectError, and the onDone completion handler below
        // reads it.
        var connectError: ConnectError? = null
        var connected = false

        // Per-attempt state is reset before the coordinator starts.
        sessionActive = true
        attemptCount = 0
        fallbackPending = false
        Log.i(TAG, "[VMP][ConnectFlow] Manager.connect: batchId=$_resolvedBatchId (requested=$batchId) display=$cityName/$countryCode (cancelled any prior job, launching coordinator)")
        // The coordinator runs at startTier on the resolved batch, not the requested one. Its
        // return value becomes connectError.
        connectJob = scope.launch {
            connectError = engineSet.connectWithFallback(
                context = appCtx,
                batchId = _resolvedBatchId,
                countryCode = countryCode,
                cityName = cityName,
                startTier = startTier,
                fallback = fallback,
                onConnected = { connected = true }
            )
        }

        // Keep-alive: register the connect attempt and watch app visibility once per process.
        ConnectKeepAlive.appContext = appCtx.applicationContext
        // Each connect bumps the generation. The ticket below captures this attempt's value and
        // hands it to connectFinished when the job completes.
        ConnectKeepAlive.generation++
        ConnectKeepAlive.active = true
        // The flag is set before the observer is added. The observer is therefore attempted at
        // most once per process, even when adding it throws and the error is only logged.
        if (!ConnectKeepAlive.observingVisibility) {
            ConnectKeepAlive.observingVisibility = true
            val observerError = runCatching {
                ProcessLifecycleOwner.get().lifecycle.addObserver(`ConnectKeepAlive$observeAppVisibility$1$1`())
            }.exceptionOrNull()
            if (observerError != null) {
                LogHelper.logWithValue(
                    "[VMP][ConnectFlow] KeepAlive: lifecycle observer not added: ", observerError.message, TAG
                )
            }
        }
        ConnectKeepAlive.touch("connect started")
        val ticket = ConnectKeepAlive.generation

        // invokeOnCompletion fires on normal completion, cancellation or failure, and runs at once
        // if the job has already finished. The keep-alive handler is registered before onDone.
        connectJob?.invokeOnCompletion { ConnectKeepAlive.connectFinished(ticket) }
        if (onDone != null) {
            // If the job is cancelled before connectWithFallback returns, connectError is still
            // null and onDone receives null.
            connectJob?.invokeOnCompletion { onDone(connectError) }
        }
    }

    /** Cancel every in-flight attempt and tear down all engines. Safe to call multiple times. */
    fun disconnect(context: Context, bypassAlwaysOn: Boolean = false, showPopup: Boolean = true): Boolean {
        // Returns false only when the Always-on guard refuses. It returns true otherwise,
        // including when the call is debounced.
        val appCtx = context.applicationContext

        // With Always-on VPN active, a stop is refused unless the caller bypasses the guard.
        if (!bypassAlwaysOn) {
            // Refusal needs both the flag (default true) and a detected Always-on VPN. When
            // refused, nothing is cancelled or torn down.
            val ladderEnabled = FeatureFlags.getBoolean("always_on_ladder_enabled", true)
            val alwaysOn = AlwaysOnDetector.detect(appCtx).isAlwaysOn
            if (ladderEnabled && alwaysOn) {
                Log.i(TAG, "[VMP][ConnectFlow] Manager.disconnect: refused \u2014 Always-on VPN is on")
                val guardCtx = appCtx.applicationContext
                if (showPopup) {
                    val popupCtx = guardCtx.applicationContext
                    // The popup is posted to the main handler, while the guard's reaction runs in
                    // its own scope. Neither is awaited.
                    AlwaysOnPopup.mainHandler.post { AlwaysOnPopup.show(popupCtx) }
                }
                AlwaysOnGuard.scope.launch { AlwaysOnGuard.onStopRefused(guardCtx) }
                return false
            }
        }

        // The reason is marked before the debounce check, so a dropped repeat still records USER.
        DisconnectTracker.markDisconnectReason(DisconnectKind.USER)
        // Debounce double-tap — drop a repeat within the 400ms window.
        val flagsContext = AppContextHolder.context
        // If AppContextHolder has no context or the key is missing, crashHardening resolves to
        // true and the debounce applies. Only an explicit false skips it.
        val flagsPrefs = flagsContext?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
        val crashHardening = flagsPrefs?.getBoolean("use_connect_crash_hardening", true)
        if (crashHardening ?: true) {
            // elapsedRealtime is monotonic, so wall-clock changes cannot open or close the window.
            val nowMs = SystemClock.elapsedRealtime()
            if (nowMs - lastDisconnectMillis < DEBOUNCE_MS) {
                Log.i(TAG, "[VMP][ConnectFlow] Manager.disconnect: debounced (repeat within ${DEBOUNCE_MS}ms)")
                return true
            }
            // The timestamp moves only on an accepted call. Taps at 0, 300 and 500 ms: 300 is
            // dropped, and 500 passes because 500 − 0 ≥ 400.
            lastDisconnectMillis = nowMs
        }
        Log.i(TAG, "[VMP][ConnectFlow] Manager.disconnect: user-initiated \u2014 cancelling job and tearing down engines")
        // Missing values are reported as "unknown", and any failure here is swallowed so teardown
        // still runs.
        runCatching {
            val sp = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent("vpn_disconnected", mapOf(
                "server_id" to (sp.getString("serverId", null) ?: "unknown"),
                "server_name" to (sp.getString("serverName", null) ?: "unknown"),
                "country" to (sp.getString("countryCode", null) ?: "unknown"),
                "protocol" to (sp.getString("preferred_protocol", null) ?: "unknown"),
                "reason" to "user_action"
            ))
        }
        // After this, sessionActive is false. If no engine is active either, later onNetworkLost
        // calls are ignored, and so are onVpnRevoked calls unless the bus still reports CONNECTED.
        connectJob?.cancel()
        sessionActive = false
        activeSession = null
        clearPersistedConnection(appCtx)
        // Teardown is launched, not awaited, so this method returns before the engines finish
        // disconnecting.
        teardownJob = scope.launch { teardownEngines() }
        ProductRegistry.publishReconnectStopped("user_initiated")
        ProductStateBus.publishState(null, null, null, null, ProductState.DISCONNECTED, false)
        val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
            setPackage(appCtx.packageName)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "user_initiated")
            // No TERMINAL_FAILURE extra is sent, unlike the other stop paths.
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
        }
        appCtx.sendBroadcast(intent)
        return true
    }

    /** Full teardown when the user's paid entitlement is lost mid-session. */
    fun enforceEntitlementLoss(context: Context) {
        // Runs the same teardown sequence as disconnect but without the Always-on check, the
        // debounce or DisconnectTracker, and with reason premium_expired.
        val appCtx = context.applicationContext
        Log.w(TAG, "[VMP][ConnectFlow] Manager.enforceEntitlementLoss: entitlement lost mid-session \u2014 full teardown")
        runCatching {
            val sp = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent("vpn_disconnected", mapOf(
                "server_id" to (sp.getString("serverId", null) ?: "unknown"),
                "server_name" to (sp.getString("serverName", null) ?: "unknown"),
                "country" to (sp.getString("countryCode", null) ?: "unknown"),
                "protocol" to (sp.getString("preferred_protocol", null) ?: "unknown"),
                "reason" to "premium_expired"
            ))
        }
        connectJob?.cancel()
        sessionActive = false
        activeSession = null
        clearPersistedConnection(appCtx)
        teardownJob = scope.launch { teardownEngines() }
        ProductRegistry.publishReconnectStopped("premium_expired")
        ProductStateBus.publishState(null, null, null, null, ProductState.DISCONNECTED, false)
        // Broadcast VPN_DISCONNECTED so receivers get consistent state.
        val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
            setPackage(appCtx.packageName)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "premium_expired")
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)  // premium expired → permanent error
        }
        appCtx.sendBroadcast(intent)
    }

    /**
     * Every call stores the application context and re-runs both init calls, even when the engine
     * set already exists. Only the first call builds the three engine states, one per VpnProtocol
     * key, and VMPGUARD maps to XrayEngineState.
     */
    fun getOrCreateEngines(context: Context): EngineSet {
        val appCtx = context.applicationContext
        appContext = appCtx
        ServiceHolder.init(appCtx)
        ProductRegistry.init(appCtx)
        val existing = engines
        if (existing != null) return existing
        val created = EngineSet(
            mapOf(
                VpnProtocol.OPENVPN to OpenVpnEngineState(appCtx),
                VpnProtocol.WIREGUARD to WireGuardEngineState(appCtx),
                VpnProtocol.VMPGUARD to XrayEngineState(appCtx),
            )
        )
        engines = created
        return created
    }

    /** Upserts the returned pick into [ServerListStore], keyed by objectId. */
    fun upsertServerEntry(response: BestInBatchV2Response?) {
        // Returns silently when the response has no server, the server cannot be converted, or
        // appContext is still null because getOrCreateEngines has not run.
        val server = response?.server ?: return
        val entry = server.toServerListEntry() ?: return
        val ctx = appContext ?: return
        val store = ServerListStore.getInstance(ctx)
        // An entry with a blank objectId is not stored, though the log line below still prints it.
        if (!entry.objectId.isBlank()) {
            store.entriesById[entry.objectId] = entry
            // Subscribers see the entry before it is persisted. persist runs on the store's own
            // scope.
            store.publishEntries()
            store.scope.launch { store.persist() }
        }
        Log.i(TAG, "[VMP][ConnectFlow] ServerListStore.upsert objectId=${entry.objectId} serverId=${entry.serverId} cc=${entry.countryCode} (returned pick \u2192 id-keyed store)")
    }

    /** Hard-stops every engine; each step runs even when an earlier one fails. */
    fun forceStopAll(context: Context) {
        // Unlike the other stop paths, this one stops engines synchronously through stopAllNow and
        // creates the engine set if none exists. It logs no analytics and publishes no
        // reconnect-stopped event, and each step is wrapped so one failure cannot skip the next.
        val appCtx = context.applicationContext
        Log.i(TAG, "[VMP][ConnectFlow] Manager.forceStopAll: orphaned-tun recovery \u2014 hard-stopping ALL engines")
        connectJob?.cancel()
        sessionActive = false
        activeSession = null
        runCatching { getOrCreateEngines(appCtx).stopAllNow() }
        runCatching { clearPersistedConnection(appCtx) }
        runCatching { ProductStateBus.publishState(null, null, null, null, ProductState.DISCONNECTED, false) }
        runCatching {
            val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
                setPackage(appCtx.packageName)
                putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "user_initiated")
                putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
            }
            appCtx.sendBroadcast(intent)
        }
    }

    /**
     * False before the first connect and once the coordinator completes or is cancelled.
     */
    fun isConnecting(): Boolean = connectJob?.isActive == true

    /** Full teardown when the device goes offline during a live session. */
    fun onNetworkLost(context: Context) {
        val appCtx = context.applicationContext
        // Ignored only when no session flag is set and no engine is active. Either one alone is
        // enough to tear down.
        if (!sessionActive && engines?.activeEngine == null) {
            Log.i(TAG, "[VMP][ConnectFlow] Manager.onNetworkLost: no live session \u2014 ignoring")
            return
        }
        Log.w(TAG, "[VMP][ConnectFlow] Manager.onNetworkLost: device offline mid-session \u2014 full teardown")
        // Marked UNEXPECTED, while onVpnRevoked marks USER.
        DisconnectTracker.markDisconnectReason(DisconnectKind.UNEXPECTED)
        runCatching {
            val sp = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent("vpn_disconnected", mapOf(
                "server_id" to (sp.getString("serverId", null) ?: "unknown"),
                "server_name" to (sp.getString("serverName", null) ?: "unknown"),
                "country" to (sp.getString("countryCode", null) ?: "unknown"),
                "protocol" to (sp.getString("preferred_protocol", null) ?: "unknown"),
                "reason" to "network_lost"
            ))
        }
        connectJob?.cancel()
        sessionActive = false
        activeSession = null
        clearPersistedConnection(appCtx)
        teardownJob = scope.launch { teardownEngines() }
        ProductRegistry.publishReconnectStopped("network_lost")
        ProductStateBus.publishState(null, null, null, null, ProductState.DISCONNECTED, false)
        val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
            setPackage(appCtx.packageName)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "network_lost")
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
        }
        appCtx.sendBroadcast(intent)
    }

    /** Reconciles to disconnected when another VPN took over the tun. */
    fun onVpnRevoked(context: Context) {
        val appCtx = context.applicationContext
        // Unlike onNetworkLost, a CONNECTED state on ProductStateBus alone is enough to proceed,
        // even after the session flags were cleared.
        if (!sessionActive && engines?.activeEngine == null &&
            ProductStateBus.state.value.connectionState != ProductState.CONNECTED
        ) {
            Log.i(TAG, "[VMP][ConnectFlow] Manager.onVpnRevoked: no live session \u2014 ignoring")
            return
        }
        Log.w(TAG, "[VMP][ConnectFlow] Manager.onVpnRevoked: another VPN took the tun \u2014 reconciling to disconnected")
        DisconnectTracker.markDisconnectReason(DisconnectKind.USER)
        runCatching {
            val sp = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent("vpn_disconnected", mapOf(
                "server_id" to (sp.getString("serverId", null) ?: "unknown"),
                "server_name" to (sp.getString("serverName", null) ?: "unknown"),
                "country" to (sp.getString("countryCode", null) ?: "unknown"),
                "protocol" to (sp.getString("preferred_protocol", null) ?: "unknown"),
                "reason" to "vpn_revoked"
            ))
        }
        connectJob?.cancel()
        sessionActive = false
        activeSession = null
        clearPersistedConnection(appCtx)
        teardownJob = scope.launch { teardownEngines() }
        ProductRegistry.publishReconnectStopped("vpn_revoked")
        ProductStateBus.publishState(null, null, null, null, ProductState.DISCONNECTED, false)
        val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
            setPackage(appCtx.packageName)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "vpn_revoked")
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
        }
        appCtx.sendBroadcast(intent)
    }

    /** Country code of the stored server [objectId], or [fallback] when none is known. */
    fun resolveCountryCode(context: Context, objectId: String?, fallback: String?): String? {
        // Falls back when objectId is null or blank, the lookup throws, no entry matches, or the
        // stored code is blank. For example, objectId "  " returns fallback unchanged.
        var resolved: String? = null
        if (objectId != null) {
            val id = if (objectId.isBlank()) null else objectId
            if (id != null) {
                val countryCode = runCatching {
                    ServerListStore.getInstance(context.applicationContext).findById(id)?.countryCode
                }.getOrNull()
                if (countryCode != null && !countryCode.isBlank()) {
                    resolved = countryCode
                }
            }
        }
        return resolved ?: fallback
    }

    /**
     * The first argument is serverName's hashCode as a string, or null when serverName is null.
     * The second is always null and the sixth always false.
     */
    private fun publishProductState(
        state: ProductState, serverName: String?, countryCode: String?,
        detail: String? = null, protocol: String? = null
    ) {
        ProductStateBus.publishState(
            serverName?.hashCode()?.toString(), null, serverName, countryCode, state, false, detail, protocol
        )
    }

    fun broadcastConnected(context: Context, session: SessionInfo) {
        val protocol = session.protocol
        // CONNECTED goes out on ProductStateBus before the broadcast, and both carry
        // protocol.wire.
        publishProductState(ProductState.CONNECTED, session.serverName, session.countryCode, protocol = protocol.wire)
        val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_CONNECTED")
        intent.setPackage(context.packageName)
        intent.putExtra("serverId", session.serverId)
        intent.putExtra("serverName", session.serverName)
        intent.putExtra("countryCode", session.countryCode)
        intent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL", protocol.wire)
        val objectId = session.objectId
        // Optional extras are attached only when non-null, so receivers must treat them as
        // possibly absent.
        if (objectId != null) {
            intent.putExtra("objectId", objectId)
        }
        val batchId = session.batchId
        if (batchId != null) {
            intent.putExtra("batchId", batchId)
        }
        val latitude = session.latitude
        if (latitude != null) {
            intent.putExtra("latitude", latitude.toDouble())
        }
        val longitude = session.longitude
        if (longitude != null) {
            intent.putExtra("longitude", longitude.toDouble())
        }
        context.sendBroadcast(intent)
    }
}
