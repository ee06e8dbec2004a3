/*
 * Runs a foreground service that watches internet-capable networks and starts a headless VPN
 * connect when the user's auto-connect switch and network-type preference allow it. onCreate goes
 * foreground first and stops the service if that is refused. Only after that does it load
 * preferences, bind VpnConnectionService and register the network callback. Start intents switch
 * auto-connect on or off, trigger a one-shot connect, or restore it after boot; the on and restore
 * paths arm an atomic one-shot latch that an already active network can consume at once. Connects
 * run on an IO coroutine scope, where pickAutoConnectServer narrows the cached servers to an
 * entitled, protocol-matched pool and picks one by the saved selection mode.
 */
package de.blinkt.openvpn.vpnservice.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import billing.VmpBillingType
import binding.VpnServiceConnection
import app.serverlist.ServerListStore
import callback.ServiceCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.ServerDetail
import de.blinkt.openvpn.vpnservice.model.displayCity
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import diagnostics.ServiceStartTracker
import entitlement.EntitlementStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.DebugLog
import network.ServiceNetworkCallback
import networktype.NetworkTypeMatcher
import notifications.NotificationIntents
import premium.PremiumAccess
import vpn.VpnProtocols
import app.serverrepo.ServerRepository
import selection.ServerSelector
import vpnstate.VpnState
import vpnstate.VpnStatus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Background service that monitors network changes and connects VPN when appropriate based on user preferences.
 */
class AutoConnectBackgroundService : Service() {

    /**
     * Guards onStartCommand. It stays false when startForeground threw, so later start intents are
     * ignored while the service stops itself.
     */
    private var foregroundStarted = false

    // SharedPreferences for checking auto-connect settings
    private lateinit var preferences: SharedPreferences

    // Network monitoring
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Non-null exactly while a callback is registered. registerNetworkCallback returns early when
     * it is set and unregisterNetworkCallback clears it, so repeated register or unregister calls
     * do nothing extra.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    // Time at which the network callback was registered
    @Volatile
    internal var registeredAtMillis: Long = 0L

    // VPN service binding
    private var vpnServiceConnection: VpnServiceConnection? = null

    /**
     * Assigned in onCreate only after startForeground succeeds, so it must not be read on the path
     * where onCreate returned early.
     */
    private lateinit var serverRepository: ServerRepository

    /**
     * Created directly from the application context. pickFastestServer and findServerByCountry
     * read its closest-server and fastest-server data.
     */
    private lateinit var serverListViewModel: ServerListViewModel

    // Coroutine scope for background operations
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * One-shot latch armed by armConnectLatch. Consumed by whichever comes first: an already active network
     * at arming time or the network callback's onAvailable.
     */
    internal val connectLatch = AtomicBoolean(false)

    private val selectionGate = ServerSelector(24)

    /**
     * Returning null means clients cannot bind to this service; it is driven through start
     * intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null // We don't need binding for this service
    }

    /**
     * Order matters here. The channel must exist before startForeground posts a notification on
     * it, and the foreground call comes first so that a refusal ends setup before any binding or
     * callback registration.
     */
    override fun onCreate() {
        super.onCreate()

        // Create notification channel and show foreground notification
        val notificationChannel = NotificationChannel(
            "auto_connect_channel",
            "Auto-Connect Service",
            NotificationManager.IMPORTANCE_LOW // Low importance to avoid disturbing user
        ).apply {
            description = "Monitors network changes for auto VPN connection"
            setShowBadge(false)
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationChannel)

        // startForeground() can be rejected (e.g. background foreground-service start restrictions).
        // Record the reason and stop instead of crashing the process.
        try {
            // Notification id 1001 is reused by updateForegroundNotification, which replaces this
            // notification's text in place.
            startForeground(1001, buildForegroundNotification())
            // Set only after startForeground() actually succeeded
            foregroundStarted = true
        } catch (t: Throwable) {
            Log.e(
                "AutoConnectBgService",
                "startForeground rejected (${t.javaClass.simpleName}): ${t.message} — stopping auto-connect service"
            )
            // Report a non-fatal tagged with how the service was started
            runCatching {
                // Reporting is wrapped in runCatching so that a Crashlytics failure cannot prevent
                // the stopSelf below.
                val startRecord = ServiceStartTracker.lastStart
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("start_reason", startRecord?.reason?.name ?: "unknown")
                crashlytics.setCustomKey("was_foreground", startRecord?.wasForeground?.toString() ?: "unknown")
                crashlytics.setCustomKey("process_importance", ServiceStartTracker.processImportance())
                crashlytics.recordException(
                    IllegalStateException("AutoConnectBackgroundService startForeground rejected", t)
                )
            }
            stopSelf()
            // Returning here leaves preferences, the repository and the view model unset and
            // foregroundStarted false, and onStartCommand relies on that flag.
            return
        }

        // Initialize preferences
        preferences = getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)

        // Initialize connectivity manager and repository
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        serverRepository = ServerRepository.getInstance(this)
        serverListViewModel = ServerListViewModel(applicationContext as Application)

        // Initialize VPN service connection if not already connected
        val connection = VpnServiceConnection(this, 1)
        // Kept in a field so onDestroy can unbind this same connection object.
        vpnServiceConnection = connection
        connection.onConnectionChanged = ServiceCallback(7, this)

        try {
            // Binding is skipped when the connection already reports itself bound. onDestroy
            // clears that flag after unbinding.
            if (!connection.isBound) {
                // BIND_AUTO_CREATE creates VpnConnectionService if it is not already running, so
                // later connect calls have a service to reach once the binding completes.
                bindService(
                    Intent(this, VpnConnectionService::class.java),
                    connection.serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }
        } catch (e: Exception) {
            // A bind failure is only logged. vpnServiceConnection stays set, and the network
            // callback is still registered below.
            Log.e("AutoConnectBgService", "Failed to bind VPN service during onCreate", e)
        }

        // Register network monitoring
        registerNetworkCallback()

        // Do not auto-connect on service start; network callback will handle connection when network becomes available
    }

    /**
     * Actions are matched on the intent's action string. A null intent, which the system may pass
     * when it restarts a sticky service, matches no branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // onCreate may have failed to go foreground and already stopped the service; ignore start commands then.
        if (!foregroundStarted) {
            Log.w("AutoConnectBgService", "onStartCommand ignored — service did not establish foreground (stopping)")
            // START_NOT_STICKY keeps the system from recreating a service that could not go
            // foreground.
            return START_NOT_STICKY
        }
        when (intent?.action) {
            "de.blinkt.openvpn.CONNECT_NOW" -> {
                Log.i("AutoConnectBgService", "[VMP][ConnectFlow] ACTION_CONNECT_NOW — one-shot headless connect")
                // Unlike handleNetworkAvailable, this path skips the switch, the VPN-session check
                // and the network-type preference. The service stops itself 5000 ms later, and
                // onDestroy then cancels the scope, ending a pick that is still waiting on the
                // server store.
                scope.launch {
                    val server = pickAutoConnectServer() ?: return@launch
                    vpnServiceConnection?.connect(server)
                }
                // Stop this one-shot service after handling it
                Handler(Looper.getMainLooper()).postDelayed({ stopSelf() }, 5000L)
            }
            "de.blinkt.openvpn.STOP_AUTO_CONNECT" -> {
                // The switch is written before stopping so that a later boot restore sees it off
                // and stops instead of arming.
                preferences.edit().putBoolean("auto_connect_enabled", false).apply()
                // Clearing the latch first keeps an armed one-shot from firing in the window
                // before the callback is removed.
                connectLatch.set(false)
                unregisterNetworkCallback()
                stopSelf()
            }
            "de.blinkt.openvpn.START_AUTO_CONNECT" -> {
                // apply() writes to disk asynchronously but updates the in-memory value at once,
                // so isAutoConnectEnabled already sees true when the latch triggers
                // handleNetworkAvailable.
                preferences.edit().putBoolean("auto_connect_enabled", true).apply()
                armConnectLatch("switch-on")
            }
            "de.blinkt.openvpn.AUTO_CONNECT_ON_BOOT" -> {
                // Boot/update restore: arm the latch so the connect happens on the first usable network.
                // If auto-connect was switched off in the meantime, stop instead.
                if (!isAutoConnectEnabled()) {
                    unregisterNetworkCallback()
                    stopSelf()
                    return START_NOT_STICKY
                }
                Log.i("AutoConnectBgService", "[VMP][ConnectFlow] Auto-connect restored after boot/update — will connect on first usable network")
                armConnectLatch("restore")
            }
        }

        // Every action that reaches here returns START_STICKY, including CONNECT_NOW and STOP,
        // which also call stopSelf. Unknown or null actions fall through to it as well.
        return START_STICKY // Restart if killed
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.w("AutoConnectBgService", "[VMP][TaskRemoval] auto-connect service pid=${android.os.Process.myPid()} enabled=${isAutoConnectEnabled()} — task removed from Recents")
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        // A stopped service must not leave a pending one-shot connect latch behind.
        connectLatch.set(false)
        unregisterNetworkCallback()
        // Cancelling the scope stops pending server picks and connects launched by this service.
        runCatching { scope.cancel() }
        val connection = vpnServiceConnection
        // Unbinds only while still bound, since unbinding a ServiceConnection that is not bound
        // throws IllegalArgumentException. The flags are then reset so the connection object does
        // not report a binding that no longer exists.
        if (connection != null && connection.isBound) {
            connection.context.unbindService(connection.serviceConnection)
            connection.isBound = false
            connection.service = null
        }
        super.onDestroy()
    }

    /**
     * Register for network state changes to detect when network becomes available and auto-connect VPN
     */
    private fun registerNetworkCallback() {
        // armConnectLatch calls this on every START and restore intent. The early return keeps
        // those calls from stacking several callbacks.
        if (networkCallback != null) return

        // Only the INTERNET capability is requested, so the callback fires for any transport. The
        // user's network-type preference is applied later, in handleNetworkAvailable.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback = ServiceNetworkCallback(1, this)

        // elapsedRealtime is monotonic and unaffected by wall-clock changes. It is recorded just
        // before registration.
        registeredAtMillis = SystemClock.elapsedRealtime()
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    private fun unregisterNetworkCallback() {
        networkCallback?.let { callback ->
            connectivityManager?.unregisterNetworkCallback(callback)
            networkCallback = null
        }
    }

    /**
     * Handles a newly available network: checks the auto-connect switch, an ongoing VPN session and the
     * network type preference before starting a headless connect.
     */
    internal fun handleNetworkAvailable(network: Network) {
        // The switch is checked at connect time, not only at arming, so a switch turned off after
        // the latch was armed still blocks the connect.
        if (!isAutoConnectEnabled()) {
            return
        }

        // Skip if user is manually using VPN (don't interrupt manual connections)
        if (isMobileDataActive()) {
            // An ongoing or starting VPN session takes precedence, and no new connect is started
            // over it.
            return
        }

        // Capabilities are read for the specific network passed in. They can be null when that
        // network has already gone away.
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
        if (networkCapabilities == null) {
            Log.w("AutoConnectBgService", "Could not get network capabilities")
            return
        }

        // Check network type preference
        val networkTypePreference = preferences.getString("network_type", "all_networks") ?: "all_networks"

        // A missing preference falls back to all_networks before matching. What each value accepts
        // is decided inside NetworkTypeMatcher.
        if (NetworkTypeMatcher.matches(networkCapabilities, networkTypePreference)) {
            DebugLog.log("Network type matches preference ($networkTypePreference), triggering VPN connection")
            scope.launch {
                val server = pickAutoConnectServer() ?: return@launch
                vpnServiceConnection?.connect(server)
            }
        } else {
            DebugLog.log("Network type does not match preference ($networkTypePreference), ignoring")
        }
    }

    /**
     * Checks whether auto-connect is enabled in user preferences.
     */
    private fun isAutoConnectEnabled(): Boolean {
        // Defaults to false, so auto-connect stays off until START_AUTO_CONNECT writes true.
        return preferences.getBoolean("auto_connect_enabled", false)
    }

    /**
     * Detect if the user is currently in an active VPN session or connecting.
     */
    private fun isMobileDataActive(): Boolean {
        // A connecting or connected status returns true before the helper below is consulted.
        if (VpnStatus.isConnecting() || VpnStatus.isConnected()) {
            return true
        }
        val serviceRunning = android.support.v4.media.session.AssortedHelpers.z(applicationContext)
        // The helper's false result gives false. Its true result gives false while the monitored
        // VpnState is idle, and true otherwise.
        return if (serviceRunning && (VpnStatus.monitor.state.value as VpnState).isIdle) false else serviceRunning
    }

    /**
     * Select the best server according to the user's preferences
     */
    private suspend fun pickAutoConnectServer(): Server? {
        val serverSelectionType = preferences.getString("server_selection_type", "fastest_server") ?: "fastest_server"

        // Wait for the server cache to be loaded before reading it
        ServerListStore.getInstance(applicationContext).awaitHydrated(3000L)
        // awaitHydration above waits up to 3000 ms for the store. orEmpty turns a null cache into
        // an empty list, so both cases end in the same early return.
        val servers = serverRepository.getCachedServerList().orEmpty()

        if (servers.isEmpty()) {
            Log.w("AutoConnectBgService", "No cached servers available for auto-connect (store hydrated but empty)")
            return null
        }

        // Without a paid tier only servers that are not locked behind premium are eligible
        val entitlement = runCatching { EntitlementStore.resolveTier() }
            .getOrDefault(VmpBillingType.NONE)
        // Any tier other than PAID filters out locked servers, including the NONE default used
        // when resolveTier throws. Example: 10 cached servers with 4 locked leave a psPool of 6
        // for an unpaid user.
        val psPool = if (entitlement != VmpBillingType.PAID) {
            servers.filter { !PremiumAccess.getInstance().serverPolicy.isLocked(it.batchId, it.premiumOnly) }
        } else {
            servers
        }
        if (psPool.isEmpty()) {
            Log.w("AutoConnectBgService", "[VMP][Premium] Auto-connect: no entitled server in a pool of ${servers.size} — aborting")
            return null
        }

        // Restrict the pick to the user's protocol; fall back to any entitled server if none matches
        val proto = VpnProtocols.getActiveProtocol(applicationContext)
        // The protocol match is a substring test on batchId. With proto p, a batchId of a-p-1
        // matches, while a null batchId never does.
        val protoMatch = psPool.filter { it.batchId?.contains("-${proto}-") == true }
        val pool = if (protoMatch.isEmpty()) {
            Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Auto-connect: no entitled server for proto=$proto — falling back to any entitled")
            psPool
        } else {
            protoMatch
        }

        // Select server based on user's preference
        return when (serverSelectionType) {
            "specific_server" -> {
                // Each step tries the protocol-filtered pool before the wider entitled pool, so a
                // saved server on another protocol still wins over the fastest fallback. The
                // fallback gets pool, which is never empty here because psPool passed its empty
                // check.
                val savedCountryCode = preferences.getString("country_code", null)
                val savedCityName = preferences.getString("city_name", null)

                // Match the user's saved server first, then country and city, then the fastest server.
                matchSavedServer(pool, psPool)
                    ?: findServerByCountryAndCity(savedCountryCode, savedCityName, pool)
                    ?: findServerByCountryAndCity(savedCountryCode, savedCityName, psPool)
                    ?: fallbackToFastestServer("picked server ($savedCityName/$savedCountryCode) not in the entitled pool", pool)
            }
            "country" -> {
                // Country matching ignores case. A null or empty saved code skips both country
                // lookups and goes to the fastest fallback, unless a saved server matched first.
                val countryCode = preferences.getString("country_code", null)
                // Prefer the user's saved server; otherwise the best server of the country, then the fastest server.
                matchSavedServer(pool, psPool)
                    ?: findServerByCountry(countryCode, pool)
                    ?: findServerByCountry(countryCode, psPool)
                    ?: fallbackToFastestServer("country '$countryCode' has no entitled server", pool)
            }
            else -> { // fastest_server or default fallback
                // Any other saved value, including the default fastest_server, goes straight to
                // pickFastestServer on the protocol-filtered pool.
                pickFastestServer(pool)
            }
        }
    }

    private fun fallbackToFastestServer(reason: String, entitledPool: List<Server>): Server? {
        // Guards pickFastestServer, which throws on an empty list.
        if (entitledPool.isEmpty()) return null
        Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Auto-connect: $reason — falling back to the fastest server")
        return pickFastestServer(entitledPool)
    }

    /**
     * Prefers the closest server ids from the view model, then its fastest server, then the first server.
     */
    private fun pickFastestServer(entitledPool: List<Server>): Server {
        val model = serverListViewModel
        if (entitledPool.isEmpty()) {
            throw IllegalArgumentException("Server list cannot be empty")
        }

        // Closest ids are tried in order, and each is compared with both objectId and the numeric
        // id as a string. Example: ids ["42", "abc"] pick a server with id 42 over one whose
        // objectId is abc.
        val closestIds = model.getCachedSortedServerIds()
        if (closestIds.isNotEmpty()) {
            for (id in closestIds) {
                val closest = entitledPool.firstOrNull { it.objectId == id || it.id.toString() == id }
                if (closest != null) {
                    Log.i("BestServerSelector", "Selected closest server using geographic system: ${closest.name} (id=${closest.id}, objectId=${closest.objectId})")
                    return closest
                }
            }
        }

        val detail: ServerDetail? = model.getFastestServer()
        if (detail != null) {
            // The fastest detail counts only if its serverId is in the given pool, so a fastest
            // server that is locked or on another protocol is skipped.
            val fastest = entitledPool.firstOrNull { it.id == detail.serverId }
            if (fastest != null) {
                Log.i("BestServerSelector", "Selected fastest server from existing system: ${fastest.name}")
                return fastest
            }
        }

        // Last resort, reached when neither view-model source matches. first() cannot throw here
        // because of the empty check above.
        val first = entitledPool.first()
        Log.i("BestServerSelector", "Using first available server: ${first.name}")
        return first
    }

    private fun matchSavedServer(entitledPool: List<Server>, fullList: List<Server>): Server? {
        val objectId = preferences.getString("selected_object_id", null)
        val batchId = preferences.getString("selected_batch_id", null)
        // With neither id saved there is nothing to match, and the caller moves on to the country
        // or city lookups.
        if (objectId.isNullOrEmpty() && batchId.isNullOrEmpty()) return null

        // Match by objectId first, then by batchId; each time the first pool is tried before the second.
        var retval: Server? = null
        if (!objectId.isNullOrEmpty()) {
            // Example: an objectId found only in fullList still wins over a batchId match in
            // entitledPool, because the batchId step runs only when the objectId step found
            // nothing.
            retval = entitledPool.firstOrNull { it.objectId == objectId } ?: fullList.firstOrNull { it.objectId == objectId }
        }
        if (retval == null && !batchId.isNullOrEmpty()) {
            retval = entitledPool.firstOrNull { it.batchId == batchId } ?: fullList.firstOrNull { it.batchId == batchId }
        }
        if (retval == null) {
            Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Auto-connect: picked server (objectId=$objectId batch=$batchId) is not in the entitled pool — falling through to the legacy match")
            return null
        }
        // When the saved objectId is null the comparison is false, so a batchId hit is labelled
        // batchId. The label only affects the log text.
        val matchedBy = if (retval.objectId == objectId) "objectId" else "batchId"
        Log.i("AutoConnectBgService", "[VMP][ConnectFlow] Auto-connect: resolved picked server by $matchedBy → ${retval.name} (${retval.countryCode}/${retval.displayCity()}) batch=${retval.batchId}")
        return retval
    }

    private fun findServerByCountry(countryCode: String?, servers: List<Server>): Server? {
        if (countryCode.isNullOrEmpty()) return null
        val countryServers = servers.filter { it.countryCode.equals(countryCode, ignoreCase = true) }
        // Returns null instead of calling selectBest with an empty list, which lets the caller's
        // elvis chain move on to the next lookup.
        if (countryServers.isEmpty()) return null
        return ServerSelector.selectBest(countryServers, serverListViewModel, null)
    }

    private fun findServerByCountryAndCity(countryCode: String?, cityName: String?, servers: List<Server>): Server? {
        if (countryCode.isNullOrEmpty() || cityName.isNullOrEmpty()) return null
        // Both values are required. The city is compared with displayCity() ignoring case, and the
        // first match in list order wins with no ranking.
        return servers.firstOrNull { s -> s.countryCode.equals(countryCode, ignoreCase = true) && s.displayCity().equals(cityName, ignoreCase = true) }
    }

    /**
     * Update the persistent foreground notification text (no-op if posting fails).
     */
    private fun updateForegroundNotification(contentText: String) {
        try {
            val notification = NotificationCompat.Builder(this, "auto_connect_channel")
                .setContentTitle("Auto-Connect Active")
                .setContentText(contentText)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setOngoing(true)
                .setSilent(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(NotificationIntents.contentIntent(this))
                .build()
            // Posting under the foreground id replaces the notification shown by startForeground
            // instead of adding a second one. Failures are only logged.
            getSystemService(NotificationManager::class.java).notify(1001, notification)
        } catch (e: Exception) {
            Log.e("AutoConnectBgService", "Failed to update notification", e)
        }
    }

    private fun buildForegroundNotification(): Notification {
        // Uses the same channel and flags as updateForegroundNotification. The channel must
        // already exist, which onCreate ensures before calling this.
        return NotificationCompat.Builder(this, "auto_connect_channel")
            .setContentTitle("Auto-Connect Active")
            .setContentText("Monitoring network changes for VPN auto-connect")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setOngoing(true)
            .setSilent(true)
            .setShowWhen(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(NotificationIntents.contentIntent(this))
            .build()
    }

    /**
     * Arm the one-shot connect latch and make sure the network listener is registered.
     * If a network is already up, the latch is consumed right away and the connect flow is started.
     */
    private fun armConnectLatch(reason: String) {
        // The latch is set before registering, so an onAvailable that arrives during registration
        // can take it. getAndSet below then lets only one of the two paths start the connect.
        connectLatch.set(true)
        registerNetworkCallback()
        // activeNetwork is the current default network and may be null, for example shortly after
        // boot.
        val active = connectivityManager?.activeNetwork
        // Example: if onAvailable has already consumed the latch, getAndSet returns false and this
        // path only logs, so one arming yields at most one connect.
        if (active != null && connectLatch.getAndSet(false)) {
            Log.i("AutoConnectBgService", "[VMP][ConnectFlow] Network already up at $reason — consuming latch immediately")
            updateForegroundNotification("Auto-Connect Active - Connecting soon")
            // handleNetworkAvailable runs on the IO scope and still applies the switch,
            // VPN-session and network-type checks before connecting.
            scope.launch { handleNetworkAvailable(active) }
        } else {
            DebugLog.log("$reason latch armed — no network yet (or already taken by onAvailable)")
        }
    }

    companion object {
        const val NO_FLAGS: Int = 0
    }
}
