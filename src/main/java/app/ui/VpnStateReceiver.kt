/*
 * Routes every broadcast it receives through one `when` on `kind`, which is fixed at construction,
 * so one receiver class serves many jobs: connectivity waits, power and storage tracking, VPN
 * engine status, home screen updates, network type detection and measurement triggers. Each branch
 * casts the mutable `target` to the type that branch expects and passes the decoded event on,
 * either by calling a method or by posting a task to a `Handler`. The WireGuard and Xray branches
 * drop state broadcasts whose token differs from the engine's current one. The OpenVPN branch uses
 * flags set by earlier broadcasts to interpret a later `NOTCONNECTED`. `register()` only works for
 * kind 0, and that branch clears `target` once it has fired.
 */
package app.ui

import app.core.AnalyticsLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import charger.ChargerStateTask
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.g9_2
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import config.ThemeColors
import constraints.PowerStateHolder
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.ui.DisconnectReasonTask
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import freeconnect.FreeConnectState
import holder.ServiceHolder
import io.securevpn.android.R
import launcher.LaunchRunnable
import logging.AppLogger
import measurement.MeasurementFlags
import measurement.MeasurementHost
import measurement.TriggersEvent
import network.MathUtils
import network.NetworkStateMonitor
import network.NetworkTelephonyCallback
import notice.PaidPolicyNoticeTask
import options.ParserOptions
import parser.IntentParser
import parser.ParserConfig
import power.BatteryHolder
import protocol.ProtocolDisplay
import text.TextFormat
import vpn.multiproto.ConnectState
import vpn.multiproto.OpenVpnEngineState
import vpn.multiproto.WireGuardEngineState
import vpn.multiproto.XrayEngineState
import vpnstate.PauseController
import vpnstate.PauseState
import vpnstate.VpnSessionState
import warmstop.WarmStopTask

/**
 * Broadcast receiver shared by several components: [kind] selects the behaviour
 * and [target] holds the component that the received broadcast is reported to.
 */
class VpnStateReceiver(
    val kind: Int,
    var target: Any?,
) : BroadcastReceiver() {

    /**
     * Kind 0 with no target; the connectivity branch skips every broadcast while `target` is null.
     */
    constructor() : this(0, null)

    /**
     * Kind 11 has no branch of its own, so it falls to the final `else` of `onReceive`, which
     * handles measurement trigger broadcasts for `host`.
     */
    constructor(host: MeasurementHost) : this(11, host)

    /**
     * Subscribes this receiver to connectivity changes through the messaging object held by the
     * target. It casts `target` to `MessagingSyncTask`, so it applies only to kind 0 and needs a
     * non-null target set beforehand.
     */
    fun register() {
        Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        ((target as MessagingSyncTask).messaging as FirebaseMessaging).b.registerReceiver(this, filter)
    }

    /**
     * Does not return a result; each kind's branch acts on `target` directly, and `intent` may be
     * null, which some branches check and others assert with `!!`.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            // Connectivity change while a messaging sync task waits for the network
            0 -> {
                // A null target means this receiver has already fired and cleared it, so a
                // connectivity broadcast still queued after that does nothing.
                val task = target as MessagingSyncTask?
                if (task != null && task.isDeviceConnected()) {
                    Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                    FirebaseMessaging.b(task, 0L)
                    ((target as MessagingSyncTask).messaging as FirebaseMessaging).b.unregisterReceiver(this)
                    target = null
                }
            }

            // Charger plugged / unplugged
            1 -> {
                // `EXTRA_PLUGGED` is 0 when running on battery, and the -1 default covers a
                // missing extra, so both count as unplugged. For example, a value of 2 gives
                // `unplugged=false`. A null intent throws at `!!`.
                if (Intent.ACTION_BATTERY_CHANGED == intent!!.action) {
                    val unplugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0
                    ((target as BatteryHolder).handler as Handler).post(ChargerStateTask(2, this, unplugged))
                }
            }

            2 -> {
                // `isInitialStickyBroadcast` is true for the cached sticky value delivered at
                // registration time, so only changes after registering are parsed and passed on.
                if (!isInitialStickyBroadcast) {
                    val receiverHost = target as e4_2
                    receiverHost.a(
                        IntentParser.parse(
                            context,
                            intent,
                            receiverHost.j as ParserOptions,
                            receiverHost.i as ParserConfig,
                        )
                    )
                }
            }

            // Disconnect reason handed to a handler
            3 -> {
                // Intents without the disconnect-reason extra are dropped. Otherwise the reason is
                // posted to the target `Handler`, so `DisconnectReasonTask` runs on that handler's
                // thread rather than inside `onReceive`.
                intent?.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON")?.let { reason ->
                    (target as Handler).post(DisconnectReasonTask(reason, 3))
                }
            }

            // Stops the held service on any broadcast, whatever its action and even with a null
            // intent.
            4 -> (target as ServiceHolder).stop()

            // Charging, battery level and storage state changes
            5 -> {
                // `trackerType` picks which pair of actions this holder reacts to: 0 for power and
                // charging events, 1 for battery low/okay, and any other value for storage low/ok.
                val holder = target as PowerStateHolder
                when (holder.trackerType) {
                    0 -> {
                        // A missing action returns from `onReceive` without reporting, and actions
                        // outside the chosen pair are ignored.
                        val action = intent!!.action ?: return
                        AppLogger.instance()
                        when (action) {
                            Intent.ACTION_POWER_DISCONNECTED -> holder.report(false)
                            // Plug events and charging-state events map to the same booleans, so a
                            // charger connect followed by `ACTION_CHARGING` reports true twice.
                            BatteryManager.ACTION_DISCHARGING -> holder.report(false)
                            BatteryManager.ACTION_CHARGING -> holder.report(true)
                            Intent.ACTION_POWER_CONNECTED -> holder.report(true)
                        }
                    }
                    1 -> {
                        val action = intent!!.action ?: return
                        AppLogger.instance()
                        when (action) {
                            Intent.ACTION_BATTERY_LOW -> holder.report(false)
                            Intent.ACTION_BATTERY_OKAY -> holder.report(true)
                        }
                    }
                    else -> {
                        val action = intent!!.action ?: return
                        AppLogger.instance()
                        when (action) {
                            Intent.ACTION_DEVICE_STORAGE_LOW -> holder.report(false)
                            Intent.ACTION_DEVICE_STORAGE_OK -> holder.report(true)
                        }
                    }
                }
            }

            // OpenVPN status broadcasts
            6 -> {
                // A null intent or any other action is ignored.
                if (intent != null && intent.action == "de.blinkt.openvpn.VPN_STATUS") {
                    val statusName = intent.getStringExtra("status")
                    val s = target as OpenVpnEngineState
                    // Nothing is recorded before the engine state is ready, not even the
                    // `failureSeen` marking done by the `else` arm below.
                    if (s.ready) {
                        val detail = intent.getStringExtra("detailstatus")
                        // A missing or unknown status name turns into null through `runCatching`
                        // around `valueOf`. Null then falls into the `else` arm and sets
                        // `failureSeen`.
                        val status = statusName?.let { runCatching { ConnectionStatus.valueOf(it) }.getOrNull() }
                        when (status) {
                            ConnectionStatus.LEVEL_CONNECTED -> {
                                // `upSeen` lets a later `NOTCONNECTED` be read as a normal
                                // teardown rather than a failed start.
                                s.upSeen = true
                                Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=up")
                                s.applyState(ConnectState.UP, null)
                            }
                            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                                Log.w("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=failed reason=auth_failed")
                                // Authentication failure is applied at once, without checking
                                // `upSeen` or signalling `busy`.
                                s.applyState(ConnectState.FAILED, "auth_failed")
                            }
                            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                                // `NOTCONNECTED` is read through earlier broadcasts, with `upSeen`
                                // checked first. After `LEVEL_CONNECTED` it means `DOWN`. After
                                // only other statuses it means `FAILED`, with `detailstatus` as
                                // the reason. With neither flag set, it is logged and dropped.
                                when {
                                    s.upSeen -> {
                                        Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=STOP phase=down")
                                        // `busy` is optional; when it is set, it is signalled
                                        // before the new state is applied, both here and on the
                                        // failure path below.
                                        s.busy?.signal(Unit)
                                        s.applyState(ConnectState.DOWN, null)
                                    }
                                    s.failureSeen -> {
                                        TextFormat.logWith(
                                            "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=failed reason=not_connected state=",
                                            detail,
                                            "OpenVpnEngine",
                                        )
                                        s.busy?.signal(Unit)
                                        s.applyState(ConnectState.FAILED, detail)
                                    }
                                    else -> Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn ignoring stale NOTCONNECTED (pre-launch)")
                                }
                            }
                            else -> s.failureSeen = true
                        }
                    }
                }
            }

            // WireGuard engine state broadcasts
            7 -> {
                if (intent != null && intent.action == "de.blinkt.openvpn.vpnservice.engine.WG_STATE") {
                    // The `released` phase signals the teardown barrier without any token check;
                    // every other phase must carry the engine's current token.
                    if (intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_PHASE") == "released") {
                        Log.i("WireGuardEngine", "[VMP][ConnectFlow][Protocol] proto=wireguard released — completing teardown barrier")
                        (target as WireGuardEngineState).teardownBusy?.signal(Unit)
                    } else {
                        // A missing token reads as -1, so such a broadcast is treated as stale
                        // unless `s.token` is also -1.
                        val token = intent.getLongExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", -1L)
                        val s = target as WireGuardEngineState
                        // For example, a broadcast carrying token 41 while the engine holds 42 is
                        // logged and dropped, so it cannot change the current state.
                        if (token != s.token) {
                            Log.i("WireGuardEngine", "[VMP][ConnectFlow][Protocol] proto=wireguard ignoring stale state (token=$token cur=${s.token})")
                        } else {
                            // `WG_UP` defaults to false, so a broadcast without it is applied as
                            // `FAILED`, with `WG_DETAIL`, possibly null, as the reason.
                            val up = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.WG_UP", false)
                            val detail = intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_DETAIL")
                            Log.i("WireGuardEngine", "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=${if (up) "up" else "failed"} (detail=$detail)")
                            s.applyState(if (up) ConnectState.UP else ConnectState.FAILED, detail)
                        }
                    }
                }
            }

            // Xray engine state broadcasts
            8 -> {
                if (intent != null && intent.action == "de.blinkt.openvpn.vpnservice.engine.XRAY_STATE") {
                    if (intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_PHASE") == "released") {
                        // Unlike WireGuard, an Xray release also schedules a warm stop after
                        // signalling the teardown barrier.
                        Log.i("XrayEngine", "[VMP][ConnectFlow][Protocol] proto=vmpguard released — completing teardown barrier")
                        (target as XrayEngineState).teardownBusy?.signal(Unit)
                        val s = target as XrayEngineState
                        // The flag counts as enabled both when it is absent and when reading it
                        // throws.
                        val enabled = runCatching { ThemeColors.getFlag("vmpguard_idle_warm_stop_enabled", true) }.getOrDefault(true)
                        if (enabled) {
                            // The warm sequence value is read now, at release time, and passed to
                            // `WarmStopTask` together with the state.
                            val sequence = s.warmSequence.get()
                            val warmStop = WarmStopTask(1, sequence, s)
                            // The warm-stop work is posted to the state's handler, wrapped in a
                            // `LaunchRunnable`, instead of running inside `onReceive`.
                            s.handler.post(LaunchRunnable(s, 5, warmStop))
                        }
                    } else {
                        // Same token rule as WireGuard: a missing token is -1, and any mismatch
                        // with `s.token` is logged and ignored.
                        val token = intent.getLongExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_TOKEN", -1L)
                        val s = target as XrayEngineState
                        if (token != s.token) {
                            Log.i("XrayEngine", "[VMP][ConnectFlow][Protocol] proto=vmpguard ignoring stale state (token=$token cur=${s.token})")
                        } else {
                            val up = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_UP", false)
                            val detail = intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_DETAIL")
                            Log.i("XrayEngine", "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=${if (up) "up" else "failed"} (detail=$detail)")
                            // `XRAY_UP` defaults to false, so a broadcast lacking it is applied as
                            // `FAILED` with `XRAY_DETAIL` as the reason.
                            s.applyState(if (up) ConnectState.UP else ConnectState.FAILED, detail)
                        }
                    }
                }
            }

            // VPN service broadcasts shown on the home screen
            9 -> {
                val home = target as HomeFragment
                // Builds a summary of the extras; the result is not used.
                intent?.let { i -> i.extras?.keySet()?.map { key -> "$key=${i.extras?.get(key)}" } }.toString()
                // Actions not matched here have no effect; a null intent gives a null action and
                // also does nothing.
                when (intent?.action) {
                    "de.blinkt.openvpn.TRIGGER_DISCONNECT" -> home.btnDisconnect.performClick()

                    "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED" -> {
                        val reason = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON")
                        // Both flags default to false when their extras are absent.
                        val wasConnectAttempt =
                            intent?.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false) ?: false
                        val terminalFailure =
                            intent?.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", false) ?: false
                        Log.i(
                            "HomeFragment",
                            "VPN disconnected (broadcast). reason=$reason, wasConnectAttempt=$wasConnectAttempt, terminalFailure=$terminalFailure",
                        )
                        // `onVpnDisconnected` runs on every disconnect broadcast, before deciding
                        // whether the UI should revert.
                        home.onVpnDisconnected()
                        val now = System.currentTimeMillis()
                        // For example, `lastReconnectAt` set 2000 ms ago with `reconnectWindowMs`
                        // of 5000 gives true; 6000 ms ago gives false.
                        val withinReconnectWindow = now - home.lastReconnectAt < home.reconnectWindowMs
                        // The revert is skipped only when three things hold: the failure is not
                        // terminal, the connecting layout is visible, and either the broadcast is
                        // not a connect attempt or a reconnect happened inside the window. A
                        // layout that is not yet initialized counts as not visible.
                        if (!terminalFailure &&
                            initializedOrNull { home.layoutConnecting }?.visibility == View.VISIBLE &&
                            (!wasConnectAttempt || withinReconnectWindow)
                        ) {
                            Log.i(
                                "HomeFragment",
                                "Suppressing disconnect UI revert — fresh connect in flight (layoutConnecting=VISIBLE, wasConnectAttempt=" +
                                    wasConnectAttempt + ", withinReconnectWindow=" + withinReconnectWindow +
                                    "). Broadcast is part of an in-flight reconnect/switch sequence.",
                            )
                            // Restarting the window here means each further suppressed disconnect
                            // is measured from this one.
                            home.lastReconnectAt = now
                            // Only a broadcast that is not a connect attempt clears the connecting
                            // state; an attempt's own disconnect leaves the connecting UI in
                            // place.
                            if (!wasConnectAttempt) {
                                home.clearConnectingState("vpn disconnected (suppressed during reconnect transition)")
                            }
                        } else {
                            // Full revert: clears the connection identity fields before the
                            // protocol label, list and UI are rebuilt below.
                            home.isConnectionActive = false
                            home.currentConnectedProtocol = null
                            home.currentConnectedObjectId = null
                            home.currentConnectedBatchId = null
                            // A failure while syncing the display protocol is only logged, and the
                            // rest of the revert still runs.
                            runCatching {
                                val protocol = ProtocolDisplay.selectedProtocol(home.requireContext())
                                // The comparison ignores case, so "WireGuard" against "wireguard"
                                // triggers no relabel or list refresh.
                                if (!protocol.equals(home.displayProtocol, ignoreCase = true)) {
                                    val previous = home.displayProtocol
                                    Log.i(
                                        "HomeFragment",
                                        "[VMP][ConnectFlow] disconnected → display protocol " + (previous ?: "—") +
                                            " → " + protocol + " — re-deriving list/map",
                                    )
                                    home.displayProtocol = protocol
                                    home.view?.findViewById<MaterialButton>(R.id.btnProtocolDropdown)?.text =
                                        home.getString(R.string.protocol_label, HomeFragment.displayProtocolName(protocol))
                                    home.refreshServerListAndMap()
                                }
                            }.exceptionOrNull()?.let { e ->
                                TextFormat.logWith("disconnect display-protocol sync failed: ", e.message, "HomeFragment")
                            }
                            home.connectedServerName = null
                            home.connectedCountryCode = null
                            home.clearConnectingState("vpn disconnected")
                            val applicationContext = home.requireContext().applicationContext
                            // A pending free-connect is always cleared here, but the failure event
                            // and toast appear only when it was marked as an attempt.
                            if (FreeConnectState.hasPendingFreeConnect(applicationContext)) {
                                val attempted = FreeConnectState.isFreeConnectAttempt(applicationContext)
                                FreeConnectState.clearFreeConnect(applicationContext)
                                if (attempted) {
                                    AnalyticsLogger.logEvent("free_connect_failed", null)
                                    VmpToast.show(home.requireContext(), home.getString(R.string.free_connect_failed), isLong = true)
                                }
                            }
                            home.applyDisconnectedUi()
                            home.tvConnectionStatus.text = "Disconnected"
                            home.tvConnectionStatus.setTextColor(home.requireContext().getColor(android.R.color.holo_red_dark))
                            home.connectedBadge?.visibility = View.GONE
                            VpnSessionState.wasDisconnected = true
                            val serverFlow = VpnSessionState.connectedServer
                            // Writes null only when a server is currently stored in the shared
                            // flow.
                            if (serverFlow.value != null) {
                                serverFlow.value = null
                            }
                            home.refreshStatusCard()
                            home.updateMapMarker(null, null, false, false)
                            // A failed connect reason is only logged at this point; user-facing
                            // failure text comes from `ConnectFailureUi` after this block.
                            if (wasConnectAttempt && reason != null) {
                                TextFormat.logWithSuffix("Connect attempt failed: reason=", reason, " (toast suppressed)", "HomeFragment")
                            }
                            run premiumNotice@{
                                // For `premium_expired` on an attached fragment, the paid-policy
                                // notice replaces the toast when both the first check and the
                                // `notice_pending` preference hold. The labelled return then skips
                                // the toast.
                                if (reason == "premium_expired" && home.isAdded) {
                                    val noticeContext = home.requireContext()
                                    if (android.support.v4.media.session.AssortedHelpers.z().g.a() &&
                                        noticeContext.applicationContext
                                            .getSharedPreferences("paid_only_policy_prefs", 0)
                                            .getBoolean("notice_pending", false)
                                    ) {
                                        PopupGate.whenFree("PaidPolicyNotice", PaidPolicyNoticeTask(17, home))
                                        return@premiumNotice
                                    }
                                }
                                if (reason == "premium_expired" && home.isAdded) {
                                    VmpToast.show(
                                        home.requireContext(),
                                        "Premium expired — VPN disconnected. Renew to reconnect.",
                                        VmpToastType.ERROR,
                                        true,
                                    )
                                }
                            }
                            Log.i("HomeFragment", "VPN disconnected (broadcast)")
                        }
                        // Runs after both the suppressed and the full-revert paths, so every
                        // disconnect either shows the network-lost toast or passes its reason on.
                        // `runCatching` absorbs `requireContext` throwing on a detached fragment.
                        if (reason == "network_lost") {
                            runCatching {
                                VmpToast.show(
                                    home.requireContext(),
                                    home.getString(R.string.offline_vpn_disconnected),
                                    VmpToastType.WARNING,
                                    true,
                                )
                            }
                        } else {
                            // `ConnectFailureUi` gets all three values, including a reason that
                            // may be null.
                            ConnectFailureUi.show(home, reason, wasConnectAttempt, terminalFailure)
                        }
                    }

                    "de.blinkt.openvpn.vpnservice.VPN_VERIFYING" -> {
                        Log.i("HomeFragment", "[VMP][ConnectFlow] status → TESTING (verify gate)")
                        val status = home.getString(R.string.status_testing)
                        val title = home.getString(R.string.status_testing_title)
                        // Switches the connecting card to the testing texts; when
                        // `tvConnectingSubtitle` is null, only the status and title change.
                        home.setConnectingStatus(null, status, title)
                        home.tvConnectingSubtitle?.setText(R.string.testing_subtitle)
                    }

                    "de.blinkt.openvpn.vpnservice.VPN_CONNECTED" -> {
                        // This arm asserts a non-null intent, which matching this action already
                        // implies.
                        val serverId = intent!!.getStringExtra("serverId")
                        val serverName = intent.getStringExtra("serverName")
                        val countryCode = intent.getStringExtra("countryCode")
                        val selectedServerId = intent.getStringExtra("selectedServerId")
                        // A blank protocol, object id or batch id keeps the previously stored
                        // value instead of clearing it.
                        intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL")
                            ?.takeUnless { it.isBlank() }
                            ?.let { home.currentConnectedProtocol = it }
                        intent.getStringExtra("objectId")
                            ?.takeUnless { it.isBlank() }
                            ?.let { home.currentConnectedObjectId = it }
                        intent.getStringExtra("batchId")
                            ?.takeUnless { it.isBlank() }
                            ?.let { home.currentConnectedBatchId = it }
                        // NaN is the default for a missing coordinate, so an absent extra leaves
                        // the stored value untouched while a real 0.0 is still stored.
                        intent.getDoubleExtra("latitude", Double.NaN)
                            .takeUnless { it.isNaN() }
                            ?.let { home.currentConnectedLatitude = it }
                        intent.getDoubleExtra("longitude", Double.NaN)
                            .takeUnless { it.isNaN() }
                            ?.let { home.currentConnectedLongitude = it }
                        val objectIdExtra = intent.getStringExtra("objectId")
                        val connectedObjectId = home.currentConnectedObjectId
                        Log.i(
                            "HomeFragment",
                            "[VMP][ConnectFlow] VPN_CONNECTED received: objectIdExtra=$objectIdExtra ccExtra=$countryCode name=$serverName" +
                                " → currentConnectedObjectId=$connectedObjectId",
                        )
                        if (serverName != null && !serverName.isBlank()) {
                            home.connectedServerName = serverName
                        }
                        if (countryCode != null && !countryCode.isBlank()) {
                            home.connectedCountryCode = countryCode
                        }
                        // An explicit `selectedServerId` always wins. Otherwise `serverId` is used
                        // only when nothing is selected yet, with a `server_` prefix, so
                        // `serverId` 12 gives `server_12`.
                        if (selectedServerId != null && !selectedServerId.isBlank()) {
                            home.selectedServerId = selectedServerId
                        } else if (home.selectedServerId == null && serverId != null && !serverId.isBlank()) {
                            home.selectedServerId = "server_$serverId"
                        }
                        val globalState = PauseController.state
                        val paused = home.isPaused
                        // `onVpnConnected` is skipped only when both the fragment and the global
                        // `PauseController` say paused. A local pause alone is treated as stale
                        // and cleared first.
                        if (!(paused && globalState == PauseState.PAUSED)) {
                            if (paused) {
                                Log.w("HomeFragment", "Local isPaused was stale (global=$globalState) — clearing and proceeding")
                                home.isPaused = false
                            }
                            HomeFragment.onVpnConnected(home, serverId)
                        }
                    }

                    "de.blinkt.openvpn.vpnservice.VPN_RESUMED" -> {
                        // Clears the pause both in the fragment and in the shared session state
                        // before restyling.
                        home.isPaused = false
                        VpnSessionState.setPaused(false)
                        home.tvConnectionStatus.text = "Connected"
                        home.tvConnectionStatus.setTextColor(Color.parseColor("#FFFFFF"))
                        home.tvConnectionTimer?.setTextColor(Color.parseColor("#FFFFFF"))
                        home.ivStatusIcon?.visibility = View.VISIBLE
                        // `fixedTopBar` and `serverMarkersOverlay` may not be initialized yet, so
                        // they are read through `initializedOrNull` and skipped when unset.
                        initializedOrNull { home.fixedTopBar }?.setBackgroundColor(Color.parseColor("#1b8657"))
                        home.connectedBadge?.visibility = View.VISIBLE
                        home.layoutConnected.visibility = View.VISIBLE
                        home.layoutConnecting.visibility = View.GONE
                        home.layoutUnprotected.visibility = View.GONE
                        initializedOrNull { home.serverMarkersOverlay }?.let { overlay ->
                            home.selectedServerId?.let { overlay.setConnectedServer(it) }
                        }
                        // `isPaused` was just set to false, so the marker is drawn as connected
                        // and not paused.
                        home.updateMapMarker(home.connectedServerName, home.connectedCountryCode, true, home.isPaused)
                        Log.i("HomeFragment", "VPN resumed (broadcast) - Marker changed to green")
                    }

                    "de.blinkt.openvpn.vpnservice.VPN_PAUSED" -> {
                        home.isPaused = true
                        VpnSessionState.setPaused(true)
                        home.tvConnectionStatus.text = "Paused"
                        home.tvConnectionStatus.setTextColor(home.requireContext().getColor(android.R.color.holo_orange_dark))
                        home.ivStatusIcon?.visibility = View.VISIBLE
                        // Collapses the details card only when it was expanded, keeping the flag
                        // in step with the card's visibility.
                        if (home.isDetailsExpanded) {
                            home.cardConnectionDetails.visibility = View.GONE
                            home.isDetailsExpanded = false
                        }
                        if (initializedOrNull { home.fixedTopBar } != null) {
                            val color = home.requireContext().getColor(R.color.surface_color)
                            home.fixedTopBar.setBackgroundColor(color)
                        }
                        home.tvConnectionTimer?.let { timer ->
                            val themedContext = home.requireContext()
                            val value = TypedValue()
                            // Theme's secondary brand color, or the accent color when the theme lacks it
                            val color = if (themedContext.theme.resolveAttribute(R.attr.themeSecondaryBrand, value, true)) {
                                val resourceId = value.resourceId
                                // A `resourceId` of 0 means the attribute resolved to a literal
                                // color, which `TypedValue` holds in `data`.
                                if (resourceId != 0) themedContext.getColor(resourceId) else value.data
                            } else {
                                themedContext.getColor(R.color.accent_blue)
                            }
                            timer.setTextColor(color)
                        }
                        home.connectedBadge?.visibility = View.GONE
                        home.layoutConnected.visibility = View.VISIBLE
                        home.layoutConnecting.visibility = View.GONE
                        home.layoutUnprotected.visibility = View.GONE
                        // Moves the map highlight from connected to selected; this needs both the
                        // overlay and `selectedServerId`, otherwise only a warning is logged.
                        if (initializedOrNull { home.serverMarkersOverlay } != null && home.selectedServerId != null) {
                            home.serverMarkersOverlay.setConnectedServer(null)
                            home.serverMarkersOverlay.setSelectedServer(home.selectedServerId)
                        } else {
                            Log.w(
                                "HomeFragment",
                                "\uD83D\uDD27 PAUSED_DEBUG: Cannot update marker - selectedServerId is null or overlay not initialized",
                            )
                        }
                        // `isPaused` is true here, so the same marker call as on resume now draws
                        // the paused style.
                        home.updateMapMarker(home.connectedServerName, home.connectedCountryCode, true, home.isPaused)
                        Log.i("HomeFragment", "VPN paused (broadcast) - Marker changed to blue")
                    }
                }
            }

            // Network type changes
            10 -> {
                val monitor = target as NetworkStateMonitor
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val networkType = run {
                    if (connectivityManager == null) return@run 0
                    val active = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (active == null || !active.isConnected) return@run 1
                    // Connection types 0, 4 and 5 are mobile; the subtype tells the cellular generation
                    when (active.type) {
                        // For example, type 0 with subtype 13 gives 5, type 1 gives 2, and type 0
                        // with subtype 20 gives 9 only from SDK 29 on, else 0.
                        0, 4, 5 -> when (active.subtype) {
                            1, 2 -> 3
                            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                            13 -> 5
                            18 -> 2
                            20 -> if (MathUtils.sdkInt >= 29) 9 else 0
                            else -> 6
                        }
                        1 -> 2
                        6 -> 5
                        9 -> 7
                        else -> 8
                    }
                }
                // From SDK 31 a result of 5 is not reported directly; a `NetworkTelephonyCallback`
                // for the monitor is registered instead. If that throws a `RuntimeException`, 5 is
                // reported as is.
                if (MathUtils.sdkInt >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = NetworkTelephonyCallback(monitor)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        NetworkStateMonitor.updateNetworkType(monitor, 5)
                    }
                } else {
                    NetworkStateMonitor.updateNetworkType(monitor, networkType)
                }
            }

            // Measurement triggers
            else -> {
                // Covers kind 11 and any other unmatched kind value.
                val host = target as MeasurementHost
                // A null intent or null action is only logged as an error. `checkInit` is called
                // on each logger or executor just before it is used.
                if (intent == null) {
                    val logger = host.logger
                    MeasurementHost.checkInit(logger)
                    logger.errorLog.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = host.logger
                        MeasurementHost.checkInit(logger)
                        logger.errorLog.log("App receiver called with null action")
                    } else if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE" == action) {
                        g9_2.a()
                        // Trigger work is submitted only when `TRIGGERS_ENABLED` is on in the host
                        // config; otherwise this action is dropped without logging.
                        if (host.config.isEnabled(null, MeasurementFlags.TRIGGERS_ENABLED)) {
                            val logger = host.logger
                            MeasurementHost.checkInit(logger)
                            logger.infoLog.log("App receiver notified triggers are available")
                            val executor = host.executor
                            MeasurementHost.checkInit(executor)
                            // The event gets the host before it is submitted to the host's
                            // executor.
                            val triggersEvent = TriggersEvent()
                            triggersEvent.host = host
                            executor.submit(triggersEvent)
                        }
                    } else {
                        val logger = host.logger
                        MeasurementHost.checkInit(logger)
                        logger.errorLog.log("App receiver called with unknown action")
                    }
                }
            }
        }
    }
}

/** Returns the value read by [read], or null while a lateinit property is not yet set. */
private inline fun <T> initializedOrNull(read: () -> T): T? =
    try {
        // Only `UninitializedPropertyAccessException` is turned into null; any other exception
        // thrown by `read` still propagates to the caller.
        read()
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
