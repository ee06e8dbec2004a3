package app.dispatch2

import util.AppLog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import app.render.DelayedAction
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f9_2
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.ui.DisconnectReasonTask
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import app.vpn.ConnectStatus
import app.vpn.WireGuardEngine
import app.vpn.XrayEngine
import app.vpn.OpenVpnEngine
import vpn.state.ConnectedServerStore
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState
import vpn.VpnProtocols
import x7.MeasurementService
import x7.MeasurementLogger
import x7.MeasurementFlags
import x7.TriggerService
import x7.TriggerTask
import g.AppError
import flags.FeatureFlags
import app.shared.Analytics
import app.support2.AppUtils
import w1.ConstantsHolder
import w1.NetworkTypeReporter
import w1.PhoneStateCallback
import c2.BatteryMonitor
import g5.PowerStateListener
import z4.Tracer
import app.tasks.TaskParser
import app.tasks.TaskConfig
import t1.TaskSource
import app.dispatch.PrefsInitializer
import app.autoconnect.DispatchRunnable
import app.dispatch3.EngineTask

/**
 * BroadcastReceiver shared by several components: [kind] selects the behaviour and
 * [target] holds the object that behaviour works on.
 */
class MultiplexReceiver(
    val kind: Int,
    var target: Any?
) : BroadcastReceiver() {

    /**
     * With kind 0 and a null target, onReceive does nothing until a target is set.
     */
    constructor() : this(0, null)

    /**
     * Kind 11 has no branch of its own and is handled by the last branch of onReceive.
     */
    constructor(target: MeasurementService) : this(11, target)

    fun registerConnectivityReceiver() {
        Log.isLoggable("FirebaseMessaging", 3)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        ((this.target as AttachError).messaging as FirebaseMessaging).b.registerReceiver(this, filter)
    }

    /**
     * Every branch returns after handling. Any kind without its own branch, including 11, falls to
     * the last branch and casts target to MeasurementService.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            2 -> {
                // The sticky broadcast replayed at registration is skipped, so only real changes
                // reach target.a.
                val isInitialSticky: Boolean = this.isInitialStickyBroadcast
                if (!isInitialSticky) {
                    val target = this.target as d4_2
                    target.a(
                        TaskParser.parseIntent(
                            context,
                            intent,
                            target.j as TaskSource,
                            target.i as TaskConfig
                        )
                    )
                }
                return
            }
            0 -> {
                // Kind 0 acts once. After the device reports connected, FirebaseMessaging.b runs,
                // the receiver unregisters itself, and target is cleared. Any later delivery sees
                // null and does nothing.
                val receiverTask = this.target as AttachError?
                if (receiverTask != null && receiverTask.isDeviceConnected()) {
                    Log.isLoggable("FirebaseMessaging", 3)
                    val task = this.target as AttachError
                    FirebaseMessaging.b(task, 0L)
                    ((this.target as AttachError).messaging as FirebaseMessaging).b.unregisterReceiver(this)
                    this.target = null
                }
                return
            }
            1 -> {
                // A null intent throws here. A plugged extra of 0, or a missing one read as -1,
                // both count as unplugged.
                if ("android.intent.action.BATTERY_CHANGED" == intent!!.action) {
                    val unplugged: Boolean = intent.getIntExtra("plugged", -1) <= 0
                    ((this.target as BatteryMonitor).handler as Handler).post(
                        DispatchRunnable(2, this, unplugged)
                    )
                }
                return
            }
            3 -> {
                val extra = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON")
                // Nothing is posted when the reason extra is absent or the intent is null.
                if (extra != null) {
                    (this.target as Handler).post(DisconnectReasonTask(extra, 3))
                }
                return
            }
            4 -> {
                (this.target as AppError).handle()
                return
            }
            5 -> {
                val listener = this.target as PowerStateListener
                // The listener's mode picks which pair of broadcasts it follows. Mode 0 follows
                // power connection and charging, mode 1 battery low and okay, and any other mode
                // storage low and ok.
                when (listener.mode) {
                    0 -> {
                        val action: String? = intent!!.action
                        if (action != null) {
                            Tracer.instance()
                            when (action) {
                                "android.intent.action.ACTION_POWER_DISCONNECTED" -> listener.emit(false)
                                "android.os.action.DISCHARGING" -> listener.emit(false)
                                "android.os.action.CHARGING" -> listener.emit(true)
                                "android.intent.action.ACTION_POWER_CONNECTED" -> listener.emit(true)
                            }
                        }
                    }
                    1 -> {
                        // A null intent throws on the !!, and a null action returns without
                        // emitting.
                        intent!!.action ?: return
                        Tracer.instance()
                        val intentAction: String = intent.action ?: return
                        // The hash code only narrows the match. The equality check guards against
                        // another action with the same hash, and unmatched actions are ignored.
                        when (intentAction.hashCode()) {
                            -1980154005 -> {
                                if (intentAction == "android.intent.action.BATTERY_OKAY") {
                                    listener.emit(true)
                                }
                            }
                            490310653 -> {
                                if (intentAction == "android.intent.action.BATTERY_LOW") {
                                    listener.emit(false)
                                }
                            }
                        }
                    }
                    else -> {
                        intent!!.action ?: return
                        Tracer.instance()
                        val intentAction: String = intent.action ?: return
                        when (intentAction.hashCode()) {
                            -1181163412 -> {
                                if (intentAction == "android.intent.action.DEVICE_STORAGE_LOW") {
                                    listener.emit(false)
                                }
                            }
                            -730838620 -> {
                                if (intentAction == "android.intent.action.DEVICE_STORAGE_OK") {
                                    listener.emit(true)
                                }
                            }
                        }
                    }
                }
                return
            }
            6 -> {
                if (intent != null && intent.action == "de.blinkt.openvpn.VPN_STATUS") {
                    val statusRaw: String? = intent.getStringExtra("status")
                    val eng: OpenVpnEngine = this.target as OpenVpnEngine
                    // Status broadcasts are dropped entirely unless the engine is listening, so
                    // neither connected nor failed changes.
                    if (eng.listening) {
                        val detail: String? = intent.getStringExtra("detailstatus")
                        val statusEnum: ConnectionStatus? = statusRaw?.let {
                            try {
                                ConnectionStatus.valueOf(it)
                            } catch (ignore: Throwable) {
                                null
                            }
                        }
                        when (statusEnum) {
                            ConnectionStatus.LEVEL_CONNECTED -> {
                                eng.connected = true
                                Log.i("OpenVpnEngine",
                                    "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=up")
                                eng.notifyState(ConnectStatus.UP, null)
                            }
                            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                                Log.w("OpenVpnEngine",
                                    "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=failed reason=auth_failed")
                                eng.notifyState(ConnectStatus.FAILED, "auth_failed")
                            }
                            // NOTCONNECTED has three meanings. After UP it is a teardown and
                            // reports DOWN. After some other status it is a failed attempt and
                            // reports FAILED with the detail text. With neither flag set it is a
                            // leftover from before launch and is only logged.
                            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                                if (eng.connected) {
                                    Log.i("OpenVpnEngine",
                                        "[VMP][ConnectFlow][Protocol] proto=openvpn action=STOP phase=down")
                                    eng.connectJob?.complete(Unit)
                                    eng.notifyState(ConnectStatus.DOWN, null)
                                } else if (eng.failed) {
                                    AppLog.w(
                                        "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=failed reason=not_connected state=",
                                        detail,
                                        "OpenVpnEngine"
                                    )
                                    eng.connectJob?.complete(Unit)
                                    eng.notifyState(ConnectStatus.FAILED, detail)
                                } else {
                                    Log.i("OpenVpnEngine",
                                        "[VMP][ConnectFlow][Protocol] proto=openvpn ignoring stale NOTCONNECTED (pre-launch)")
                                }
                            }
                            else -> {
                                // Any status other than the three handled, including a missing or
                                // unparseable one (valueOf throws and the result becomes null),
                                // sets failed. A later NOTCONNECTED is then reported as a failure
                                // instead of being ignored as stale.
                                eng.failed = true
                            }
                        }
                    }
                }
                return
            }
            9 -> {
                val fragment: HomeFragment = this.target as HomeFragment
                val extrasSummary: List<String>? = intent?.extras?.keySet()?.map { key ->
                    "$key=${intent.extras?.get(key)}"
                }
                extrasSummary.toString()
                if (intent == null) {
                    return
                }

                when (intent.action) {
                    "de.blinkt.openvpn.vpnservice.VPN_CONNECTED" -> {
                        val serverId: String? = intent.getStringExtra("serverId")
                        val serverName: String? = intent.getStringExtra("serverName")
                        val countryCode: String? = intent.getStringExtra("countryCode")
                        val selectedServerId: String? = intent.getStringExtra("selectedServerId")
                        var protocol: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL")
                        // A blank extra counts as absent. An absent extra leaves the fragment's
                        // previous value in place and never clears it. The same rule applies to
                        // objectId and batchId below.
                        if (protocol != null) {
                            if (protocol.isBlank()) {
                                protocol = null
                            }
                            if (protocol != null) {
                                fragment.connectedProtocol = protocol
                            }
                        }
                        var objectId: String? = intent.getStringExtra("objectId")
                        if (objectId != null) {
                            if (objectId.isBlank()) {
                                objectId = null
                            }
                            if (objectId != null) {
                                fragment.connectedObjectId = objectId
                            }
                        }
                        var batchId: String? = intent.getStringExtra("batchId")
                        if (batchId != null) {
                            if (batchId.isBlank()) {
                                batchId = null
                            }
                            if (batchId != null) {
                                fragment.connectedBatchId = batchId
                            }
                        }
                        // Coordinates are NaN when the extra is absent.
                        val latitude: Double = intent.getDoubleExtra("latitude", Double.NaN)
                        if (!latitude.isNaN()) {
                            fragment.connectedLatitude = latitude
                        }
                        val longitude: Double = intent.getDoubleExtra("longitude", Double.NaN)
                        if (!longitude.isNaN()) {
                            fragment.connectedLongitude = longitude
                        }
                        // objectId is read again so the log shows the raw extra next to the
                        // fragment's value after the update above.
                        val objectIdExtra: String? = intent.getStringExtra("objectId")
                        val currentObjectId: String? = fragment.connectedObjectId
                        Log.i("HomeFragment", "[VMP][ConnectFlow] VPN_CONNECTED received: objectIdExtra=$objectIdExtra ccExtra=$countryCode name=$serverName → currentConnectedObjectId=$currentObjectId")

                        if (!serverName.isNullOrBlank()) {
                            fragment.connectedServerName = serverName
                        }
                        if (!countryCode.isNullOrBlank()) {
                            fragment.connectedCountryCode = countryCode
                        }
                        // An explicit selectedServerId always wins. Otherwise an id is built from
                        // serverId only if none is selected yet. For example, serverId "42" gives
                        // "server_42".
                        if (!selectedServerId.isNullOrBlank()) {
                            fragment.selectedServerId = selectedServerId
                        } else if (fragment.selectedServerId == null && !serverId.isNullOrBlank()) {
                            fragment.selectedServerId = "server_$serverId"
                        }

                        // When the fragment is paused both locally and globally, VPN_CONNECTED
                        // leaves the paused UI as it is. The connection fields above have already
                        // been updated at that point.
                        val globalState: ConnectionStatus2? = VpnConnectionState.state
                        val localPaused: Boolean = fragment.isPaused
                        if (localPaused && globalState == ConnectionStatus2.PAUSED) {
                            return
                        }
                        // A local pause without a global PAUSED is treated as stale. It is cleared
                        // so onVpnConnected runs.
                        if (localPaused) {
                            Log.w("HomeFragment",
                                "Local isPaused was stale (global=$globalState) — clearing and proceeding")
                            fragment.isPaused = false
                        }
                        fragment.onVpnConnected(serverId)
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED" -> {
                        val reason: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON")
                        val wasConnectAttempt: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
                        val terminalFailure: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", false)

                        Log.i("HomeFragment",
                            "VPN disconnected (broadcast). reason=$reason, wasConnectAttempt=$wasConnectAttempt, terminalFailure=$terminalFailure")

                        // This runs for every disconnect, before the suppression decision, so it
                        // also runs when the connecting UI is kept.
                        fragment.resetConnectionUi()

                        // A non-terminal disconnect while the connecting layout is shown is part
                        // of a reconnect/switch and leaves the connecting UI in place.
                        val now: Long = System.currentTimeMillis()
                        // Worked example: lastReconnectAttemptAt = 10000, reconnectWindowMs =
                        // 5000, now = 14000 gives 4000 < 5000, so the broadcast is inside the
                        // window.
                        val withinReconnectWindow: Boolean = now - fragment.lastReconnectAttemptAt < fragment.reconnectWindowMs
                        val connectingView: View? = fragment.layoutConnecting
                        // Suppression needs all of these: the failure is not terminal, the
                        // connecting layout is visible, and either the broadcast is not a connect
                        // attempt or it falls inside the window. A terminal failure always takes
                        // the full teardown path.
                        if (!terminalFailure && connectingView != null && connectingView.visibility == View.VISIBLE
                            && (!wasConnectAttempt || withinReconnectWindow)
                        ) {
                            Log.i("HomeFragment",
                                "Suppressing disconnect UI revert — fresh connect in flight (layoutConnecting=VISIBLE, wasConnectAttempt=$wasConnectAttempt, withinReconnectWindow=$withinReconnectWindow). Broadcast is part of an in-flight reconnect/switch sequence.")
                            // Each suppressed broadcast moves the window start to now, so a burst
                            // of disconnects during one switch keeps extending it.
                            fragment.lastReconnectAttemptAt = now
                            if (!wasConnectAttempt) {
                                fragment.setStatusNote("vpn disconnected (suppressed during reconnect transition)")
                            }
                        } else {
                            fragment.connectPending = false
                            fragment.connectedProtocol = null
                            fragment.connectedObjectId = null
                            fragment.connectedBatchId = null
                            // Re-derive the displayed protocol from the persisted selection.
                            val syncError: Throwable? = try {
                                val persistedProtocol: String = VpnProtocols.getActiveProtocol(fragment.requireActivity())
                                if (!persistedProtocol.equals(fragment.displayedProtocol, ignoreCase = true)) {
                                    val oldProtocol: String? = fragment.displayedProtocol
                                    Log.i("HomeFragment",
                                        "[VMP][ConnectFlow] disconnected → display protocol ${oldProtocol ?: "\u2014"} → $persistedProtocol — re-deriving list/map")
                                    fragment.displayedProtocol = persistedProtocol
                                    fragment.rootView?.findViewById<MaterialButton>(R.id.btnProtocolDropdown)
                                        ?.let { it.text = fragment.getString(R.string.protocol_label, HomeFragment.protocolDisplayName(persistedProtocol)) }
                                    fragment.refreshProtocolUi()
                                }
                                null
                            } catch (t: Throwable) {
                                t
                            }
                            if (syncError != null) {
                                AppLog.w("disconnect display-protocol sync failed: ", syncError.message, "HomeFragment")
                            }
                            fragment.connectedServerName = null
                            fragment.connectedCountryCode = null
                            fragment.setStatusNote("vpn disconnected")

                            val freeContext: Context = fragment.requireActivity().applicationContext
                            // B is read before f is called, so the toast decision uses the value
                            // from before f. Nothing here runs unless F is true.
                            if (android.support.v4.media.session.b_2.F(freeContext)) {
                                val countedAsFreeAttempt: Boolean = android.support.v4.media.session.b_2.B(freeContext)
                                android.support.v4.media.session.b_2.f(freeContext)
                                if (countedAsFreeAttempt) {
                                    Analytics.logEvent("free_connect_failed", null)
                                    VmpToast.show(
                                        fragment.requireActivity(),
                                        fragment.getString(R.string.free_connect_failed),
                                        isLong = true
                                    )
                                }
                            }

                            fragment.hideConnectingOverlay()
                            fragment.tvConnectionStatus.text = "Disconnected"
                            fragment.tvConnectionStatus.setTextColor(fragment.requireActivity().getColor(android.R.color.holo_red_dark))
                            fragment.connectedBanner?.visibility = View.GONE
                            // hydrated is set even when state is already null. state is only
                            // written when it holds a value.
                            ConnectedServerStore.hydrated = true
                            if (ConnectedServerStore.state.value != null) {
                                ConnectedServerStore.state.value = null
                            }
                            fragment.resetServerUi()
                            fragment.updateMarkerState(null, null, false, false)

                            // Connect-attempt failures are only logged here. Any user-facing
                            // message comes from ConnectFailureUi below.
                            if (wasConnectAttempt && reason != null) {
                                AppLog.w("Connect attempt failed: reason=", reason, " (toast suppressed)", "HomeFragment")
                            }

                            // A pending paid-policy notice replaces the premium-expired toast.
                            var paidPolicyNoticeQueued = false
                            if (reason == "premium_expired" && fragment.canShowAlerts()) {
                                val alertContext: Context = fragment.requireActivity()
                                if (AppUtils.getInstance().paidOnlyPolicy.isActive() &&
                                    alertContext.applicationContext
                                        .getSharedPreferences("paid_only_policy_prefs", 0)
                                        .getBoolean("notice_pending", false)
                                ) {
                                    PopupGate.whenFree("PaidPolicyNotice", PrefsInitializer(17, fragment))
                                    paidPolicyNoticeQueued = true
                                }
                            }
                            // The expiry toast appears only when no paid-policy notice was queued,
                            // and both require canShowAlerts.
                            if (!paidPolicyNoticeQueued && reason == "premium_expired" && fragment.canShowAlerts()) {
                                VmpToast.show(
                                    fragment.requireActivity(),
                                    "Premium expired — VPN disconnected. Renew to reconnect.",
                                    VmpToastType.ERROR,
                                    true
                                )
                            }
                            Log.i("HomeFragment", "VPN disconnected (broadcast)")
                        }

                        // network_lost is checked after both paths, suppressed or not. It shows
                        // only the offline toast and skips ConnectFailureUi. runCatching keeps a
                        // toast failure, such as requireActivity throwing on a detached fragment,
                        // from escaping onReceive.
                        if (reason == "network_lost") {
                            runCatching {
                                VmpToast.show(
                                    fragment.requireActivity(),
                                    fragment.getString(R.string.offline_vpn_disconnected),
                                    VmpToastType.WARNING,
                                    true
                                )
                            }
                            return
                        }

                        // Reached for every other reason, including the suppressed path and a null
                        // reason.
                        ConnectFailureUi.show(fragment, reason, wasConnectAttempt, terminalFailure)
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_PAUSED" -> {
                        // This flag is what a later VPN_CONNECTED checks, together with the global
                        // state, to decide whether to keep the paused UI.
                        fragment.isPaused = true
                        ConnectedServerStore.setPaused(true)
                        fragment.tvConnectionStatus.text = "Paused"
                        fragment.tvConnectionStatus.setTextColor(fragment.requireActivity().getColor(android.R.color.holo_orange_dark))
                        fragment.connectedIcon?.visibility = View.VISIBLE
                        if (fragment.cardExpanded) {
                            fragment.cardConnectionDetails.visibility = View.GONE
                            fragment.cardExpanded = false
                        }
                        if (fragment.fixedTopBar != null) {
                            val surfaceColor: Int = fragment.requireActivity().getColor(R.color.surface_color)
                            fragment.fixedTopBar!!.setBackgroundColor(surfaceColor)
                        }
                        fragment.secondaryStatusText?.let { view ->
                            val themeContext: Context = fragment.requireActivity()
                            val typedValue = TypedValue()
                            val resolvedBrand: Int
                            // A non-zero resourceId means the attribute points at a colour
                            // resource. Zero means the colour is stored inline in data. If the
                            // attribute is missing, accent_blue is used.
                            if (themeContext.theme.resolveAttribute(R.attr.themeSecondaryBrand, typedValue, true)) {
                                val res = typedValue.resourceId
                                resolvedBrand = if (res != 0) {
                                    themeContext.getColor(res)
                                } else {
                                    typedValue.data
                                }
                            } else {
                                resolvedBrand = themeContext.getColor(R.color.accent_blue)
                            }
                            view.setTextColor(resolvedBrand)
                        }
                        fragment.connectedBanner?.visibility = View.GONE
                        fragment.layoutConnected.visibility = View.VISIBLE
                        fragment.layoutConnecting!!.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.GONE
                        val overlay = fragment.serverMarkersOverlay
                        // While paused, the marker shows the selection but no connected server.
                        // Both calls need the overlay and a selected id.
                        if (overlay != null && fragment.selectedServerId != null) {
                            overlay.setConnectedServer(null)
                            fragment.serverMarkersOverlay!!.setSelectedServer(fragment.selectedServerId)
                        } else {
                            Log.w("HomeFragment",
                                "🔧 PAUSED_DEBUG: Cannot update marker - selectedServerId is null or overlay not initialized")
                        }
                        fragment.updateMarkerState(
                            fragment.connectedServerName,
                            fragment.connectedCountryCode,
                            true,
                            fragment.isPaused
                        )
                        Log.i("HomeFragment", "VPN paused (broadcast) - Marker changed to blue")
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_RESUMED" -> {
                        fragment.isPaused = false
                        ConnectedServerStore.setPaused(false)
                        fragment.tvConnectionStatus.text = "Connected"
                        fragment.tvConnectionStatus.setTextColor(Color.parseColor("#FFFFFF"))
                        fragment.secondaryStatusText?.setTextColor(Color.parseColor("#FFFFFF"))
                        fragment.connectedIcon?.visibility = View.VISIBLE
                        fragment.fixedTopBar?.setBackgroundColor(Color.parseColor("#1b8657"))
                        fragment.connectedBanner?.visibility = View.VISIBLE
                        fragment.layoutConnected.visibility = View.VISIBLE
                        fragment.layoutConnecting!!.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.GONE
                        val overlay = fragment.serverMarkersOverlay
                        // The connected marker is restored only when both the overlay and a
                        // selection exist. Otherwise only updateMarkerState runs.
                        if (overlay != null) {
                            val selected = fragment.selectedServerId
                            if (selected != null) {
                                overlay.setConnectedServer(selected)
                            }
                        }
                        fragment.updateMarkerState(
                            fragment.connectedServerName,
                            fragment.connectedCountryCode,
                            true,
                            fragment.isPaused
                        )
                        Log.i("HomeFragment", "VPN resumed (broadcast) - Marker changed to green")
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_VERIFYING" -> {
                        Log.i("HomeFragment", "[VMP][ConnectFlow] status \u2192 TESTING (verify gate)")
                        fragment.setStatusText(
                            null,
                            fragment.getString(R.string.status_testing),
                            fragment.getString(R.string.status_testing_title)
                        )
                        fragment.testingSubtitle?.setText(R.string.testing_subtitle)
                    }
                    "de.blinkt.openvpn.TRIGGER_DISCONNECT" -> {
                        // The disconnect goes through the button's click handler, so it takes the
                        // same path as a user tap.
                        fragment.btnDisconnect.performClick()
                    }
                }
                return
            }
            10 -> {
                val reporter: NetworkTypeReporter = this.target as NetworkTypeReporter

                // A null context throws here.
                val connectivityManager = context!!.getSystemService("connectivity") as ConnectivityManager?
                var networkType: Int = 0
                if (connectivityManager != null) {
                    networkType = try {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        if (networkInfo == null || !networkInfo.isConnected) {
                            1
                        } else {
                            // The connection type, and for types 0, 4 and 5 also the subtype, is
                            // mapped to a reporter code. Subtype 20 gives 9 only from SDK 29, and
                            // 0 before that.
                            when (networkInfo.type) {
                                1 -> 2
                                0, 4, 5 -> {
                                    when (networkInfo.subtype) {
                                        1, 2 -> 3
                                        3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                        13 -> 5
                                        18 -> 2
                                        20 -> if (ConstantsHolder.sdkInt >= 29) 9 else 0
                                        else -> 6
                                    }
                                }
                                6 -> 5
                                9 -> 7
                                else -> 8
                            }
                        }
                    } catch (e: SecurityException) {
                        0
                    }
                }

                // On SDK 31 and later, code 5 is not reported here directly. A PhoneStateCallback
                // bound to the reporter is registered and then unregistered. If registration
                // throws a RuntimeException, 5 is reported as is.
                if (ConstantsHolder.sdkInt >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = PhoneStateCallback(reporter)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        NetworkTypeReporter.report(reporter, 5)
                    }
                } else {
                    NetworkTypeReporter.report(reporter, networkType)
                }
                return
            }
            else -> {
                val service: MeasurementService = this.target as MeasurementService
                // A null intent, a null action and an unknown action are each logged as errors and
                // otherwise ignored. Each use of the logger is preceded by checkInitialized.
                if (intent == null) {
                    val logger: MeasurementLogger = service.logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.log("App receiver called with null intent")
                } else {
                    val action: String? = intent.action
                    if (action == null) {
                        val logger: MeasurementLogger = service.logger
                        MeasurementService.checkInitialized(logger)
                        logger.error.log("App receiver called with null action")
                    } else if (action != "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
                        val logger: MeasurementLogger = service.logger
                        MeasurementService.checkInitialized(logger)
                        logger.error.log("App receiver called with unknown action")
                    } else {
                        f9_2.a()
                        // A trigger task is submitted only when the triggers flag is on. The
                        // task's owner is set before submit.
                        if (service.flags.isEnabled(null, MeasurementFlags.TRIGGERS_FLAG)) {
                            val logger: MeasurementLogger = service.logger
                            MeasurementService.checkInitialized(logger)
                            logger.verbose.log("App receiver notified triggers are available")
                            val triggerService: TriggerService = service.triggerService
                            MeasurementService.checkInitialized(triggerService)
                            val task: TriggerTask = TriggerTask()
                            task.owner = service
                            triggerService.submit(task)
                        }
                    }
                }
                return
            }
        }
    }
}
