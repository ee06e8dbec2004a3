package app.vpn

import analytics.ConnectionAnalytics
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.alwayson.AlwaysOnEventLogger
import app.alwayson.AlwaysOnNotifier
import app.alwayson.AlwaysOnStateStore
import app.alwayson.VpnScope
import app.config.PolicyConfig
import app.entitlement.PlanTier
import app.feedback.FeedbackManager
import app.premium.PremiumStatusProvider
import app.serverlist.ServerListStore
import app.shared.Analytics
import app.guard.AllowDecision as Allow
import app.guard.GuardInputs
import app.guard.RefuseDecision as Refuse
import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response
import de.blinkt.openvpn.vpnservice.model.VpnProtocol
import de.blinkt.openvpn.vpnservice.serverlist.model.toServerListEntry
import flags.FeatureFlags
import killswitch.VpnIntent
import killswitch.VpnIntentState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import session.SessionManager2
import vpn.state.ConnectedServerStore
import vpn.state.VpnConnectionState
import java.util.concurrent.ConcurrentHashMap
import vpn.state.ConnectionStatus2

/**
 * The multi-protocol manager singleton. It owns the engines and the
 * connect / disconnect flows.
 *
 * Per connect request:
 *
 *     1. Acquire shared state (engines) — lazy-init on first use.
 *     2. Cancel any in-flight [coordinatorJob].
 *     3. Launch a new [coordinatorJob] that fetches the best server of the
 *        batch and brings the tunnel up.
 */
object MultiProtocolManager {

    /**
     * SupervisorJob keeps one failed coordinator from cancelling the scope, and the handler logs
     * the failure instead of rethrowing it.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            Log.w("MultiProtoMgr", "[VMP][ConnectFlow] coordinator failed: ${throwable.message}")
        }
    )
    private var coordinatorJob: Job? = null

    /** Job that stops the engines / service after a teardown. */
    @Volatile var teardownJob: Job? = null

    /** Recent best-in-batch picks keyed by batch id, reused on a first attempt. */
    private val batchCache = ConcurrentHashMap<String, CachedBestInBatch>()

    // ----- Engines ---------------------------------------------------------

    private var engines: EngineRouter? = null
    @Volatile @JvmField var currentProtocol: VpnProtocol? = null
    @Volatile var currentSession: ConnectedSnapshot? = null

    /**
     * True from the moment connect() launches its coordinator until the
     * session is torn down.
     */
    @Volatile @JvmField var sessionActive: Boolean = false

    /** Reset to false at the start of every connect call. */
    @Volatile var retryAllowed: Boolean = false

    /** Fetch attempts made for the current connect call. */
    @Volatile var attemptCount: Int = 0

    /**
     * The router is built once and then reused. Every call still refreshes appContext and re-runs
     * the two initializers.
     */
    fun ensureEngines(context: Context): EngineRouter {
        val appCtx = context.applicationContext
        // upsertPickedServerIntoStore returns early until this has been set.
        appContext = appCtx
        SessionManager2.init(appCtx)
        ConnectionAnalytics.INSTANCE.init(appCtx)

        return engines ?: EngineRouter(
            mapOf(
                VpnProtocol.OPENVPN to OpenVpnEngine(appCtx),
                VpnProtocol.WIREGUARD to WireGuardEngine(appCtx),
                VpnProtocol.VMPGUARD to XrayEngine(appCtx),
            )
        ).also { engines = it }
    }

    /**
     * Fetches the best server of [batchId]. A first attempt (attempt 0 and no
     * excluded server) may be answered from [batchCache] if the entry is
     * younger than 90 s. The fetch is capped at 8000 ms; null means no usable
     * server.
     */
    suspend fun fetchBestInBatch(batchId: String, attempt: Int, excludeServerId: String?): BestInBatchV2Response? {
        // Only a first attempt reads or writes the cache, so a retry that excludes a failed server
        // always goes to the network.
        val firstAttempt = attempt == 0 && excludeServerId == null
        if (firstAttempt) {
            val cached = batchCache[batchId]
            if (cached != null) {
                val response = cached.response
                val ageMs = System.currentTimeMillis() - cached.fetchedAt
                // Example: an entry fetched 60000 ms ago is reused. One that is 90000 ms or older
                // is dropped and fetched again.
                if (ageMs < 90000L) {
                    Log.i(
                        "MultiProtoMgr",
                        "[VMP][ConnectFlow] Manager.fetchBestInBatch CACHE HIT (first-attempt) batchId=$batchId ageMs=$ageMs"
                    )
                    // A cache hit also upserts the pick, so the UI gets the country just as on a
                    // fresh fetch.
                    upsertPickedServerIntoStore(response)
                    return response
                }
                batchCache.remove(batchId)
            }
        }
        // A timeout and a null API result both come back as null. The cache is written only for a
        // non-null result that arrives within 8000 ms.
        val response = withTimeoutOrNull(8000L) {
            BestInBatchApi.fetch(batchId, attempt, excludeServerId)?.also { fresh ->
                if (firstAttempt) {
                    batchCache[batchId] = CachedBestInBatch(fresh, System.currentTimeMillis())
                }
                upsertPickedServerIntoStore(fresh)
            }
        }
        if (response == null) {
            Log.w(
                "MultiProtoMgr",
                "[VMP][ConnectFlow] Manager.fetchBestInBatch: no result within 8000ms (timeout or error) batchId=$batchId — treating as no usable server"
            )
        }
        return response
    }

    /**
     * Starts a connect to [batchId]. The tier guard may downgrade the batch or
     * refuse it; a refusal broadcasts a terminal VPN_DISCONNECTED and reports
     * "no_entitled_server" to [onResult].
     */
    fun connect(
        context: Context,
        batchId: String,
        displayName: String?,
        displayCountry: String?,
        userInitiated: Boolean = false,
        maxAttempts: Int = 2,
        onResult: ((Any) -> Unit)? = null,
    ) {
        val appCtx = context.applicationContext
        // Each server the user picks counts toward server hopping, whether or not it connects.
        if (userInitiated) FeedbackManager.INSTANCE.getTracker(appCtx).prunePicks()
        val policies = PolicyConfig.current()
        // A failed tier lookup is treated as PlanTier.NONE, and a failed preference read as no
        // free session.
        val tier = runCatching { PremiumStatusProvider.currentEntitlement }.getOrDefault(PlanTier.NONE)
        val freeSession = runCatching {
            appCtx.applicationContext.getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
                .getBoolean("session_active", false)
        }.getOrDefault(false)
        // The guard is given a check of whether a candidate batch exists in the server list.
        val decision = policies.tierGuard.decide(GuardInputs(batchId, tier, freeSession)) { candidate ->
            ServerListStore.get(appCtx).hasBatch(candidate)
        }
        val entitledBatchId: String? = when (decision) {
            is Allow -> {
                val allowed = decision.batchId
                if (allowed != batchId) {
                    Log.i(
                        "TierGuard",
                        "[VMP][ConnectFlow] TierGuard: tier=$tier freeSession=$freeSession DOWNGRADE $batchId → $allowed"
                    )
                }
                allowed
            }
            is Refuse -> {
                Log.w(
                    "TierGuard",
                    "[VMP][ConnectFlow] TierGuard: tier=$tier freeSession=$freeSession batch=$batchId — refused (${decision.reason}); aborting connect"
                )
                null
            }
        }
        // On refusal no coordinator is launched, no engines are built and no keep-alive is held.
        // The broadcast is marked terminal and as a connect attempt.
        if (entitledBatchId == null) {
            Log.w("MultiProtoMgr", "[VMP][ConnectFlow] Manager.connect: no entitled batch for $batchId — aborting")
            runCatching {
                VpnConnectionState.update(null, null, null, null, ConnectionStatus2.DISCONNECTED, false)
            }
            val disconnectIntent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
            disconnectIntent.setPackage(appCtx.packageName)
            disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "no_entitled_server")
            disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true)
            disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
            appCtx.sendBroadcast(disconnectIntent)
            if (onResult != null) {
                // Wrapped so that an exception from the callback does not escape connect.
                runCatching { onResult(ConnectFailed("no_entitled_server")) }
            }
        } else {
            val router = ensureEngines(appCtx)
            // Only one coordinator runs at a time. The cancelled job's completion handlers still
            // fire with that job's own generation and outcome.
            coordinatorJob?.cancel()
            var outcome: Any? = null
            var failureReported = false
            // Reset before launch because these fields are shared by every connect call.
            sessionActive = true
            attemptCount = 0
            retryAllowed = false
            Log.i(
                "MultiProtoMgr",
                "[VMP][ConnectFlow] Manager.connect: batchId=$entitledBatchId (requested=$batchId) display=$displayCountry/$displayName (cancelled any prior job, launching coordinator)"
            )
            coordinatorJob = scope.launch {
                var excludeServerId: String? = null
                // With maxAttempts = 2, attempt 0 may be served from the cache. If router.connect
                // returns null, attempt 1 fetches fresh with that server excluded. A null response
                // or server breaks out at once, and maxAttempts = 0 goes straight to the failure
                // block.
                while (attemptCount < maxAttempts) {
                    val response = fetchBestInBatch(entitledBatchId, attemptCount, excludeServerId)
                    // Incremented after the fetch so each fetch receives the 0-based index of its
                    // attempt.
                    attemptCount++
                    val server = response?.server ?: break
                    val session = router.connect(appCtx, server, entitledBatchId, displayName, displayCountry, userInitiated)
                    if (session != null) {
                        currentProtocol = session.protocol
                        currentSession = session
                        broadcastConnected(appCtx, session)
                        outcome = session
                        // Returning here skips the failure block, so sessionActive stays true for
                        // the live session.
                        return@launch
                    }
                    // The failed server is excluded on the next fetch. If toServerListEntry yields
                    // null, the next fetch has no exclusion, but attempt is no longer 0, so the
                    // cache is still bypassed.
                    excludeServerId = server.toServerListEntry()?.serverId
                }
                // Reached only after the loop ends without a session. If the job is cancelled
                // while suspended in a fetch, the cancellation skips this block, so outcome stays
                // null and onResult is never called.
                if (!failureReported) {
                    failureReported = true
                    sessionActive = false
                    outcome = ConnectFailed("connection_failed")
                }
            }

            // Keep the connect alive while the app moves to the background.
            ConnectKeepAlive.appContext = appCtx.applicationContext
            // Bumped on every connect, and the value read just below is what this call's release
            // uses.
            ConnectKeepAlive.generation++
            ConnectKeepAlive.holding = true
            // The process lifecycle observer is added at most once per process. On every later
            // onStop it re-holds while holding is true.
            if (!ConnectKeepAlive.visibilityObserved) {
                ConnectKeepAlive.visibilityObserved = true
                // A failure to add the observer is only logged, and the connect goes ahead.
                runCatching {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onStop(owner: LifecycleOwner) {
                            if (ConnectKeepAlive.holding) {
                                ConnectKeepAlive.hold("app backgrounded")
                            }
                        }
                    })
                }.exceptionOrNull()?.let { e ->
                    Log.w("MultiProtoMgr", "[VMP][ConnectFlow] KeepAlive: lifecycle observer not added: ${e.message}")
                }
            }
            ConnectKeepAlive.hold("connect started")
            val generation = ConnectKeepAlive.generation
            // Runs on completion, failure or cancellation, and passes the generation captured for
            // this call, not a later one.
            coordinatorJob?.invokeOnCompletion { ConnectKeepAlive.release(generation) }
            if (onResult != null) {
                // onResult gets either the session or ConnectFailed. A cancelled coordinator
                // leaves outcome null, so no callback is made.
                coordinatorJob?.invokeOnCompletion { outcome?.let { onResult(it) } }
            }
        }
    }

    /**
     * Puts a freshly assigned pick into ServerListStore so the UI can show
     * the server's country instead of the bare serverId.
     */
    private fun upsertPickedServerIntoStore(response: BestInBatchV2Response?) {
        // No-op when there is no response, server or entry, or when no context has been stored
        // yet.
        val entry = response?.server?.toServerListEntry() ?: return
        val ctx = appContext ?: return
        val store = ServerListStore.get(ctx)
        // A pick with a blank objectId is logged but not stored or refreshed.
        if (!entry.objectId.isBlank()) {
            store.entries[entry.objectId] = entry
            store.startLoading()
            store.scope.launch { store.refreshNow() }
        }
        Log.i(
            "MultiProtoMgr",
            "[VMP][ConnectFlow] ServerListStore.upsert objectId=${entry.objectId} serverId=${entry.serverId} cc=${entry.countryCode} (returned pick → id-keyed store)"
        )
    }

    private var appContext: Context? = null

    /**
     * Debounce timestamp for repeated disconnect() calls: a second call within
     * [DEBOUNCE_MS] is ignored.
     */
    @Volatile private var lastDisconnectElapsed: Long = 0L
    private val DEBOUNCE_MS = 400L


    /**
     * User-initiated disconnect. Refused (returns false) while Always-on VPN
     * is on and [guardAlwaysOn] is set; otherwise cancels the connect job,
     * tears the session down and broadcasts VPN_DISCONNECTED.
     */
    fun disconnect(context: Context, guardAlwaysOn: Boolean = true, showPopup: Boolean = true): Boolean {
        val appCtx = context.applicationContext

        if (guardAlwaysOn) {
            val ladderEnabled = FeatureFlags.getBoolean("always_on_ladder_enabled", true)
            val alwaysOnActive = AlwaysOnStateStore.current(appCtx).alwaysOn
            if (ladderEnabled && alwaysOnActive) {
                Log.i(
                    "MultiProtoMgr",
                    "[VMP][ConnectFlow] Manager.disconnect: refused — Always-on VPN is on"
                )
                val guardCtx = appCtx.applicationContext
                if (showPopup) {
                    val popupCtx = guardCtx.applicationContext
                    // Posted to the main handler because disconnect may be called from any thread.
                    AlwaysOnNotifier.mainHandler.post { AlwaysOnNotifier.toast(popupCtx) }
                }
                // Logged on VpnScope so the refusal returns without waiting.
                VpnScope.scope.launch {
                    AlwaysOnEventLogger.log(guardCtx, "disconnect refused — Always-on is on")
                }
                return false
            }
        }

        // Mark the user's intent before any early return / teardown so an overlapping
        // onRevoke/onNetworkLost reads USER and treats this as expected.
        VpnIntentState.setIntent(VpnIntent.USER)

        // Debounce rapid Disconnect→Disconnect, only while the hardening flag is on.
        val hardeningEnabled = appContext
            ?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
            ?.getBoolean("use_connect_crash_hardening", true) ?: true
        // Example: a call at elapsed 10000 ms is stamped. One at 10300 ms (300 < 400) returns true
        // without teardown, and one at 10400 ms proceeds. The USER intent has already been set
        // either way.
        if (hardeningEnabled) {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the debounce.
            val now = SystemClock.elapsedRealtime()
            if (now - lastDisconnectElapsed < DEBOUNCE_MS) {
                Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.disconnect: debounced (repeat within ${DEBOUNCE_MS}ms)")
                return true
            }
            lastDisconnectElapsed = now
        }

        Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.disconnect: user-initiated — cancelling job and tearing down engines")
        // Missing preference values are logged as "unknown". Any failure is swallowed so the
        // teardown still runs.
        runCatching {
            val prefs = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent(
                "vpn_disconnected",
                mapOf(
                    "server_id" to (prefs.getString("serverId", null) ?: "unknown"),
                    "server_name" to (prefs.getString("serverName", null) ?: "unknown"),
                    "country" to (prefs.getString("countryCode", null) ?: "unknown"),
                    "protocol" to (prefs.getString("preferred_protocol", null) ?: "unknown"),
                    "reason" to "user_action",
                )
            )
        }
        // User disconnect only stops the service. enforceEntitlementLoss and onNetworkLost also
        // await engine teardown first.
        coordinatorJob?.cancel()
        sessionActive = false
        currentSession = null
        // Clear persisted connection state first.
        clearPersistedConnection(appCtx)

        // Stop the service on a background coroutine (don't block the caller)
        teardownJob = scope.launch {
            ReleaseManager.stopService(appCtx)
        }

        ConnectionAnalytics.onDisconnected("user_initiated")

        // Publish DISCONNECTED in a single emission.
        VpnConnectionState.update(null, null, null, null, ConnectionStatus2.DISCONNECTED, false)
        val disconnectIntent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
        disconnectIntent.setPackage(appCtx.packageName)
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "user_initiated")
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
        appCtx.sendBroadcast(disconnectIntent)
        return true
    }

    /**
     * Enforce loss of entitlement mid-session.
     */
    @JvmStatic
    fun enforceEntitlementLoss(context: Context) {
        val appCtx = context.applicationContext
        Log.w("MultiProtoMgr", "[VMP][ConnectFlow] Manager.enforceEntitlementLoss: entitlement lost mid-session — full teardown")
        runCatching {
            val prefs = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent(
                "vpn_disconnected",
                mapOf(
                    "server_id" to (prefs.getString("serverId", null) ?: "unknown"),
                    "server_name" to (prefs.getString("serverName", null) ?: "unknown"),
                    "country" to (prefs.getString("countryCode", null) ?: "unknown"),
                    "protocol" to (prefs.getString("preferred_protocol", null) ?: "unknown"),
                    "reason" to "premium_expired",
                )
            )
        }
        coordinatorJob?.cancel()
        sessionActive = false
        currentSession = null
        clearPersistedConnection(appCtx)

        teardownJob = scope.launch {
            // Engine teardown is awaited before the service is stopped, in the same coroutine.
            shutdownEngines()
            ReleaseManager.stopService(appCtx)
        }

        ConnectionAnalytics.onDisconnected("premium_expired")
        VpnConnectionState.update(null, null, null, null, ConnectionStatus2.DISCONNECTED, false)

        val disconnectIntent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
        disconnectIntent.setPackage(appCtx.packageName)
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "premium_expired")
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
        appCtx.sendBroadcast(disconnectIntent)
    }

    /**
     * False once the coordinator finishes, including after a successful connect.
     */
    fun isConnectActive(): Boolean = coordinatorJob?.isActive == true

    /**
     * Called when the device goes offline mid-session: the tunnel is dead, so
     * the session is torn down and a terminal VPN_DISCONNECTED is broadcast.
     */
    fun onNetworkLost(context: Context) {
        val appCtx = context.applicationContext
        // No active session — nothing to tear down. sessionActive covers a
        // connect in progress, the engine's activeProtocol the connected state.
        if (!sessionActive && engines?.activeProtocol == null) {
            Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.onNetworkLost: no live session — ignoring")
            return
        }
        Log.w("MultiProtoMgr", "[VMP][ConnectFlow] Manager.onNetworkLost: device offline mid-session — full teardown")
        // Not user intent.
        VpnIntentState.setIntent(VpnIntent.UNEXPECTED)
        runCatching {
            val prefs = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent(
                "vpn_disconnected",
                mapOf(
                    "server_id" to (prefs.getString("serverId", null) ?: "unknown"),
                    "server_name" to (prefs.getString("serverName", null) ?: "unknown"),
                    "country" to (prefs.getString("countryCode", null) ?: "unknown"),
                    "protocol" to (prefs.getString("preferred_protocol", null) ?: "unknown"),
                    "reason" to "network_lost",
                )
            )
        }
        coordinatorJob?.cancel()
        sessionActive = false
        currentSession = null
        clearPersistedConnection(appCtx)

        teardownJob = scope.launch {
            shutdownEngines()
            ReleaseManager.stopService(appCtx)
        }

        ConnectionAnalytics.onDisconnected("network_lost")
        VpnConnectionState.update(null, null, null, null, ConnectionStatus2.DISCONNECTED, false)

        val disconnectIntent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
        disconnectIntent.setPackage(appCtx.packageName)
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "network_lost")
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
        // Terminal: the tunnel is gone.
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
        appCtx.sendBroadcast(disconnectIntent)
    }

    /**
     * Recovery hook for an orphaned tun: cancels the connect job, hard-stops
     * all engines, clears persisted state and broadcasts a clean
     * VPN_DISCONNECTED. Every step is best-effort.
     */
    fun forceStopAll(context: Context) {
        val appCtx = context.applicationContext
        Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.forceStopAll: orphaned-tun recovery — hard-stopping ALL engines")
        coordinatorJob?.cancel()
        sessionActive = false
        currentSession = null
        // ensureEngines builds the router if none exists, so the stop is attempted even before any
        // connect.
        try { ensureEngines(appCtx).stopAllEngines() } catch (_: Throwable) {}
        try { clearPersistedConnection(appCtx) } catch (_: Throwable) {}
        // Each step has its own try so that one failure does not skip the rest. Unlike the other
        // teardowns, no intent or analytics are recorded.
        try { VpnConnectionState.update(null, null, null, null, ConnectionStatus2.DISCONNECTED, false) } catch (_: Throwable) {}
        // Reported as a clean, non-terminal disconnect.
        try {
            val finalDown = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
            finalDown.setPackage(appCtx.packageName)
            finalDown.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "user_initiated")
            finalDown.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
            appCtx.sendBroadcast(finalDown)
        } catch (_: Throwable) {}
    }

    /**
     * Called when the OS revokes the VPN (e.g. another VPN took the tun).
     * Mirrors [onNetworkLost]: full teardown with the terminal flag set.
     * Ignored when there is no live session.
     */
    fun onVpnRevoked(context: Context) {
        val appCtx = context.applicationContext
        // Besides the onNetworkLost checks, a published CONNECTED state also counts as a live
        // session.
        if (!sessionActive && engines?.activeProtocol == null &&
            VpnConnectionState.snapshotFlow.value.state != ConnectionStatus2.CONNECTED
        ) {
            Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.onVpnRevoked: no live session — ignoring")
            return
        }
        Log.w("MultiProtoMgr", "[VMP][ConnectFlow] Manager.onVpnRevoked: another VPN took the tun — reconciling to disconnected")
        // Treated as a clean teardown, so no reconnect is attempted.
        VpnIntentState.setIntent(VpnIntent.USER)
        runCatching {
            val prefs = appCtx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            Analytics.logEvent(
                "vpn_disconnected",
                mapOf(
                    "server_id" to (prefs.getString("serverId", null) ?: "unknown"),
                    "server_name" to (prefs.getString("serverName", null) ?: "unknown"),
                    "country" to (prefs.getString("countryCode", null) ?: "unknown"),
                    "protocol" to (prefs.getString("preferred_protocol", null) ?: "unknown"),
                    "reason" to "vpn_revoked",
                )
            )
        }
        coordinatorJob?.cancel()
        sessionActive = false
        currentSession = null
        clearPersistedConnection(appCtx)

        teardownJob = scope.launch {
            ReleaseManager.stopService(appCtx)
        }

        ConnectionAnalytics.onDisconnected("vpn_revoked")
        VpnConnectionState.update(null, null, null, null, ConnectionStatus2.DISCONNECTED, false)

        val disconnectIntent = Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
        disconnectIntent.setPackage(appCtx.packageName)
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "vpn_revoked")
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
        disconnectIntent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
        appCtx.sendBroadcast(disconnectIntent)
    }

    /**
     * Tears down the active engine and waits for it to finish.
     */
    suspend fun shutdownEngines() {
        engines?.teardownActiveAndAwait()
    }

    /**
     * Country code of the server list entry for [objectId], or [fallback]
     * when the id is blank, unknown or has no country code.
     */
    fun resolveCountryCode(context: Context, objectId: String?, fallback: String?): String? {
        var resolved: String? = null
        // A blank id and a failed lookup both fall back, as does an entry with a blank country
        // code.
        val id = objectId?.takeIf { !it.isBlank() }
        if (id != null) {
            val countryCode = runCatching {
                ServerListStore.get(context.applicationContext).findEntry(id)?.countryCode
            }.getOrNull()
            if (countryCode != null && !countryCode.isBlank()) {
                resolved = countryCode
            }
        }
        return resolved ?: fallback
    }

    // ----- Persistence -----------------------------------------------------

    private fun clearPersistedConnection(context: Context) {
        try {
            val prefs = context.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            // apply writes asynchronously. serverId, serverName and countryCode are left in place,
            // and only the listed keys change.
            prefs.edit()
                .putBoolean("isConnected", false)
                .remove("connected_protocol")
                .remove("objectId")
                .remove("paid_only_mode_at_connect")
                .apply()

            // Also clear the in-memory ConnectedServerStore
            ConnectedServerStore.hydrated = true
            val storeState = ConnectedServerStore.state
            if (storeState.value != null) {
                storeState.value = null
            }
        } catch (e: Exception) {
            Log.w("MultiProtoMgr", "clearPersistedConnection failed: ${e.message}")
        }
    }

    // ----- UI state publishing ---------------------------------------------

    private fun publishState(
        status: ConnectionStatus2,
        serverName: String?,
        countryCode: String?,
        ipv4: String? = null,
        protocolWire: String? = null,
    ) {
        // The id is the serverName hash as a string, and null when serverName is null.
        VpnConnectionState.update(
            serverName?.hashCode()?.toString(),
            null,
            serverName,
            countryCode,
            status,
            false,
            ipv4,
            protocolWire,
        )
    }

    private fun broadcastConnected(context: Context, c: ConnectedSnapshot) {
        // The connection is kept where the homes' connected marker, the tile and the widget read it
        // (clearPersistedConnection drops it), before the state goes out; the saved country prefers
        // the server list's entry. Best effort: a failure is logged and the connect goes on.
        runCatching {
            val savedCountry = resolveCountryCode(context, c.objectId, c.countryCode)
            context.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).edit()
                .putBoolean("isConnected", true).putBoolean("isPaused", false)
                .putString("serverId", c.serverId).putString("serverName", c.serverName)
                .putString("countryCode", savedCountry).putString("connected_protocol", c.protocol.wire)
                .putLong("timestamp", System.currentTimeMillis())
                .also { if (c.objectId.isNullOrBlank()) it.remove("objectId") else it.putString("objectId", c.objectId) }
                .apply()
            ConnectedServerStore.save(c.objectId, savedCountry, false)
        }.exceptionOrNull()?.let { Log.w("MultiProtoMgr", "persistConnected failed: ${it.message}") }
        publishState(
            status = ConnectionStatus2.CONNECTED,
            serverName = c.serverName,
            countryCode = c.countryCode,
            protocolWire = c.protocol.wire,
        )
        val intent = Intent("de.blinkt.openvpn.vpnservice.VPN_CONNECTED").apply {
            setPackage(context.packageName)
            putExtra("serverId", c.serverId)
            putExtra("serverName", c.serverName)
            putExtra("countryCode", c.countryCode)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL", c.protocol.wire)
            // objectId and batchId are added only when present, so receivers must treat them as
            // optional.
            c.objectId?.let { putExtra("objectId", it) }
            c.batchId?.let { putExtra("batchId", it) }
            // Coordinates only when the pick carried them.
            c.latitude?.let { putExtra("latitude", it.toDouble()) }
            c.longitude?.let { putExtra("longitude", it.toDouble()) }
        }
        context.sendBroadcast(intent)
        // Records the connect (the last connect that arms the inactivity reminder) and its event.
        ConnectionAnalytics.onConnected()
        // The always-on ladder's last target is saved only for a non-blank batch id.
        c.batchId?.takeIf { it.isNotBlank() }?.let { batchId ->
            @Suppress("UNCHECKED_CAST")
            val saver = AlwaysOnTargetSaver(context.applicationContext, batchId, c, c.countryCode, c.serverName, null)
                as suspend CoroutineScope.() -> Unit
            scope.launch(Dispatchers.IO, block = saver)
        }
    }

}
