/*
 * Routes broadcasts to one of three handlers chosen by kind: 7 and 8 feed engine state broadcasts
 * into WireGuardEngine and XrayEngine, and 9 drives HomeFragment's connection UI from VPN service
 * broadcasts. The engine handlers either complete the engine's pendingRelease on a released phase
 * or, when the broadcast token matches the engine's current token, report UP or FAILED through
 * notifyState. The home handler copies connection details into fragment fields, switches between
 * the connected, connecting and unprotected layouts, updates map markers and ConnectedServerStore,
 * and decides whether a disconnect is applied or suppressed. target must already have the type its
 * kind expects, because every branch casts it without a check and a mismatch throws
 * ClassCastException.
 */
package app.dispatch2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.View
import util.AppLog
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import vpn.state.ConnectedServerStore
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState
import vpn.VpnProtocols
import app.shared.Analytics
import app.support2.AppUtils
import app.dispatch.PrefsInitializer
import app.render.DelayedAction
import app.vpn.ConnectStatus
import app.vpn.WireGuardEngine
import app.vpn.XrayEngine
import flags.FeatureFlags
import app.dispatch3.EngineTask

/**
 * BroadcastReceiver shared by several components: [kind] selects the behaviour and
 * [target] holds the object that behaviour works on. The WireGuard and VMPGuard engines'
 * state kinds (7, 8) and the control home's VPN broadcasts (9) are built; the other kinds wait in
 * MultiplexReceiverPending.kt until their classes come in.
 */
class MultiplexReceiver(
    val kind: Int,
    var target: Any?
) : BroadcastReceiver() {

    /**
     * Every branch returns after handling.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Dispatch is on the constructor-fixed kind, not on the intent; any kind other than 7, 8
        // or 9 falls through the when and does nothing.
        when (kind) {
            7 -> {
                // A null intent or any other action is ignored, so one receiver instance can sit
                // on a broad filter without misfiring.
                if (intent != null && intent.action == "de.blinkt.openvpn.vpnservice.engine.WG_STATE") {
                    // A released phase carries no token and is never filtered as stale; it only
                    // completes the engine's pendingRelease, and does nothing if none is set.
                    if (intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_PHASE") == "released") {
                        Log.i("WireGuardEngine",
                            "[VMP][ConnectFlow][Protocol] proto=wireguard released — completing teardown barrier")
                        (this.target as WireGuardEngine).pendingRelease?.complete(Unit)
                    } else {
                        // A missing token reads as -1, so such a broadcast is dropped unless
                        // lastToken itself is -1.
                        val tok: Long = intent.getLongExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", -1L)
                        val eng: WireGuardEngine = this.target as WireGuardEngine
                        // Stale-state guard: if the engine has moved on to lastToken 5, a late
                        // broadcast with token 4 is logged and dropped instead of flipping the new
                        // attempt to UP or FAILED.
                        if (tok != eng.lastToken) {
                            Log.i("WireGuardEngine",
                                "[VMP][ConnectFlow][Protocol] proto=wireguard ignoring stale state (token=$tok cur=${eng.lastToken})")
                        } else {
                            // A missing WG_UP extra reads as false, so a token-matched broadcast
                            // without it is reported as FAILED.
                            val up: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.WG_UP", false)
                            val detailMsg: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_DETAIL")
                            Log.i("WireGuardEngine",
                                "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=${if (up) "up" else "failed"} (detail=$detailMsg)")
                            eng.notifyState(if (up) ConnectStatus.UP else ConnectStatus.FAILED, detailMsg)
                        }
                    }
                }
                return
            }
            8 -> {
                // Same protocol as kind 7 with the XRAY_ extra names, except that staleness is
                // checked against generation and a release can also schedule an idle stop.
                if (intent != null && intent.action == "de.blinkt.openvpn.vpnservice.engine.XRAY_STATE") {
                    if (intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_PHASE") == "released") {
                        Log.i("XrayEngine",
                            "[VMP][ConnectFlow][Protocol] proto=vmpguard released — completing teardown barrier")
                        (this.target as XrayEngine).pendingRelease?.complete(Unit)
                        val eng: XrayEngine = this.target as XrayEngine
                        // The flag lookup sits in runCatching and defaults to true, so a failing
                        // flag read still schedules the idle stop rather than skipping it.
                        val warmStopEnabled: Boolean = runCatching {
                            FeatureFlags.getBoolean("vmpguard_idle_warm_stop_enabled", true)
                        }.getOrDefault(true)
                        if (warmStopEnabled) {
                            // The prepareCounter value at the moment of release is captured here
                            // and handed to the delayed action together with the engine.
                            val epoch: Long = eng.prepareCounter.get()
                            val idleStop = DelayedAction(1, epoch, eng)
                            // The task is posted to the engine's main handler rather than run
                            // inline, so it executes later on that handler's thread, after
                            // onReceive has returned.
                            eng.mainHandler.post(EngineTask(eng, 7, idleStop))
                        }
                    } else {
                        val tok: Long = intent.getLongExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_TOKEN", -1L)
                        val eng: XrayEngine = this.target as XrayEngine
                        // A token of 7 against a generation of 8 is dropped here; only the
                        // broadcast that belongs to the current generation reaches notifyState.
                        if (tok != eng.generation) {
                            Log.i("XrayEngine",
                                "[VMP][ConnectFlow][Protocol] proto=vmpguard ignoring stale state (token=$tok cur=${eng.generation})")
                        } else {
                            val up: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_UP", false)
                            val detailMsg: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_DETAIL")
                            Log.i("XrayEngine",
                                "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=${if (up) "up" else "failed"} (detail=$detailMsg)")
                            eng.notifyState(if (up) ConnectStatus.UP else ConnectStatus.FAILED, detailMsg)
                        }
                    }
                }
                return
            }
            9 -> {
                // The cast happens before the null-intent check, so kind 9 with a non-HomeFragment
                // target throws even when the intent is null.
                val fragment: HomeFragment = this.target as HomeFragment
                val extrasSummary: List<String>? = intent?.extras?.keySet()?.map { key ->
                    "$key=${intent.extras?.get(key)}"
                }
                extrasSummary.toString()
                if (intent == null) {
                    return
                }

                // Actions not listed below match no branch and are ignored.
                when (intent.action) {
                    "de.blinkt.openvpn.vpnservice.VPN_CONNECTED" -> {
                        val serverId: String? = intent.getStringExtra("serverId")
                        val serverName: String? = intent.getStringExtra("serverName")
                        val countryCode: String? = intent.getStringExtra("countryCode")
                        val selectedServerId: String? = intent.getStringExtra("selectedServerId")
                        // Protocol, objectId and batchId follow one rule: a blank extra becomes
                        // null, and the fragment field is written only for a non-blank value, so
                        // an absent extra keeps the value left by an earlier broadcast.
                        var protocol: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL")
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
                        // The raw extra is read again for logging, so the log shows a blank or
                        // missing objectId next to the value the fragment actually holds.
                        val objectIdExtra: String? = intent.getStringExtra("objectId")
                        val currentObjectId: String? = fragment.connectedObjectId
                        Log.i("HomeFragment", "[VMP][ConnectFlow] VPN_CONNECTED received: objectIdExtra=$objectIdExtra ccExtra=$countryCode name=$serverName → currentConnectedObjectId=$currentObjectId")

                        // Server name and country code are likewise only overwritten by non-blank
                        // values.
                        if (!serverName.isNullOrBlank()) {
                            fragment.connectedServerName = serverName
                        }
                        if (!countryCode.isNullOrBlank()) {
                            fragment.connectedCountryCode = countryCode
                        }
                        // An explicit selectedServerId always wins; otherwise a serverId of "42"
                        // becomes "server_42", but only if the fragment has no selection yet, so
                        // an existing selection is never replaced by the fallback.
                        if (!selectedServerId.isNullOrBlank()) {
                            fragment.selectedServerId = selectedServerId
                        } else if (fragment.selectedServerId == null && !serverId.isNullOrBlank()) {
                            fragment.selectedServerId = "server_$serverId"
                        }

                        // The pause check compares the fragment's flag with the global
                        // VpnConnectionState so that a flag left over from an earlier session
                        // cannot block a real reconnect.
                        val globalState: ConnectionStatus2? = VpnConnectionState.state
                        val localPaused: Boolean = fragment.isPaused
                        // Paused both locally and globally: the connection details above are
                        // stored, but onVpnConnected is skipped so the paused UI stays in place.
                        if (localPaused && globalState == ConnectionStatus2.PAUSED) {
                            return
                        }
                        // Paused only locally: the flag is treated as stale, cleared, and the
                        // connected UI is shown.
                        if (localPaused) {
                            Log.w("HomeFragment",
                                "Local isPaused was stale (global=$globalState) — clearing and proceeding")
                            fragment.isPaused = false
                        }
                        fragment.onVpnConnected(serverId)
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED" -> {
                        // A missing EXTRA_WAS_CONNECT_ATTEMPT or EXTRA_TERMINAL_FAILURE reads as
                        // false, which makes the broadcast eligible for suppression when the
                        // connecting layout is visible.
                        val reason: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON")
                        val wasConnectAttempt: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false)
                        val terminalFailure: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", false)

                        Log.i("HomeFragment",
                            "VPN disconnected (broadcast). reason=$reason, wasConnectAttempt=$wasConnectAttempt, terminalFailure=$terminalFailure")

                        // resetConnectionUi runs for every disconnect, before the suppression
                        // decision and whichever branch follows.
                        fragment.resetConnectionUi()

                        // A non-terminal disconnect while the connecting layout is shown is part
                        // of a reconnect/switch and leaves the connecting UI in place.
                        val now: Long = System.currentTimeMillis()
                        // Example with a reconnectWindowMs of 5000: an attempt recorded 3000 ms
                        // ago is inside the window, one recorded 7000 ms ago is not.
                        val withinReconnectWindow: Boolean = now - fragment.lastReconnectAttemptAt < fragment.reconnectWindowMs
                        val connectingView: View? = fragment.layoutConnecting
                        // Suppression needs all of: a non-terminal failure, a visible connecting
                        // layout, and either no connect attempt or an attempt inside the window; a
                        // terminal failure always takes the full teardown below.
                        if (!terminalFailure && connectingView != null && connectingView.visibility == View.VISIBLE
                            && (!wasConnectAttempt || withinReconnectWindow)
                        ) {
                            Log.i("HomeFragment",
                                "Suppressing disconnect UI revert — fresh connect in flight (layoutConnecting=VISIBLE, wasConnectAttempt=$wasConnectAttempt, withinReconnectWindow=$withinReconnectWindow). Broadcast is part of an in-flight reconnect/switch sequence.")
                            // Refreshing the timestamp restarts the window, so a run of disconnect
                            // broadcasts during one switch keeps being suppressed as long as each
                            // arrives within the window of the previous one.
                            fragment.lastReconnectAttemptAt = now
                            if (!wasConnectAttempt) {
                                fragment.setStatusNote("vpn disconnected (suppressed during reconnect transition)")
                            }
                        } else {
                            // Full teardown starts by clearing the pending flag and every
                            // connection field that VPN_CONNECTED fills.
                            fragment.connectPending = false
                            fragment.connectedProtocol = null
                            fragment.connectedObjectId = null
                            fragment.connectedBatchId = null
                            // Re-derive the displayed protocol from the persisted selection.
                            val syncError: Throwable? = try {
                                val persistedProtocol: String = VpnProtocols.getActiveProtocol(fragment.requireActivity())
                                // The comparison ignores case, so "WireGuard" against "wireguard"
                                // does not trigger a relabel and refresh.
                                if (!persistedProtocol.equals(fragment.displayedProtocol, ignoreCase = true)) {
                                    val oldProtocol: String? = fragment.displayedProtocol
                                    Log.i("HomeFragment",
                                        "[VMP][ConnectFlow] disconnected → display protocol ${oldProtocol ?: "\u2014"} → $persistedProtocol — re-deriving list/map")
                                    fragment.displayedProtocol = persistedProtocol
                                    // The dropdown lookup is null-safe; if the root view or button
                                    // is gone, only the label update is skipped and
                                    // refreshProtocolUi still runs.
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
                            // When F returns true, f is always called, and the value B returned
                            // just before it decides whether the free_connect_failed event and
                            // long toast are shown.
                            if (android.support.v4.media.session.AssortedHelpers.F(freeContext)) {
                                val countedAsFreeAttempt: Boolean = android.support.v4.media.session.AssortedHelpers.B(freeContext)
                                android.support.v4.media.session.AssortedHelpers.f(freeContext)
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
                            // The store is marked hydrated even though it now holds no server, and
                            // its state is only written when it still holds a value.
                            ConnectedServerStore.hydrated = true
                            if (ConnectedServerStore.state.value != null) {
                                ConnectedServerStore.state.value = null
                            }
                            fragment.resetServerUi()
                            // Markers are reset with no name, no country and both flags false, the
                            // opposite of the paused and resumed calls below.
                            fragment.updateMarkerState(null, null, false, false)

                            // Connect failure reasons are only logged here; any user-facing
                            // failure message comes from ConnectFailureUi further down.
                            if (wasConnectAttempt && reason != null) {
                                AppLog.w("Connect attempt failed: reason=", reason, " (toast suppressed)", "HomeFragment")
                            }

                            // A pending paid-policy notice replaces the premium-expired toast.
                            var paidPolicyNoticeQueued = false
                            // The paid-policy notice is queued only when alerts are allowed,
                            // device2 reports on, and the notice_pending preference is true;
                            // PopupGate shows it under the "PaidPolicyNotice" key when free.
                            if (reason == "premium_expired" && fragment.canShowAlerts()) {
                                val alertContext: Context = fragment.requireActivity()
                                if (AppUtils.getSubscriptionTier().device2.isOn() &&
                                    alertContext.applicationContext
                                        .getSharedPreferences("paid_only_policy_prefs", 0)
                                        .getBoolean("notice_pending", false)
                                ) {
                                    PopupGate.INSTANCE.whenFree("PaidPolicyNotice", PrefsInitializer(17, fragment))
                                    paidPolicyNoticeQueued = true
                                }
                            }
                            // The toast appears only when no notice was queued, so a
                            // premium_expired disconnect yields either the policy notice or this
                            // toast, never both.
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

                        // This check runs after both the suppressed and the full-teardown branch,
                        // so a network_lost reason always gets the offline toast and then returns
                        // before ConnectFailureUi.
                        if (reason == "network_lost") {
                            // runCatching keeps a toast failure, such as a detached fragment
                            // making requireActivity throw, from escaping the receiver.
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

                        // Every other disconnect, including one suppressed above, is passed to
                        // ConnectFailureUi with the raw reason and both flags, which may be null
                        // and false.
                        ConnectFailureUi.show(fragment, reason, wasConnectAttempt, terminalFailure)
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_PAUSED" -> {
                        // The pause is recorded in both the fragment and ConnectedServerStore so
                        // the VPN_CONNECTED pause check and other store readers agree.
                        fragment.isPaused = true
                        ConnectedServerStore.setPaused(true)
                        fragment.tvConnectionStatus.text = "Paused"
                        fragment.tvConnectionStatus.setTextColor(fragment.requireActivity().getColor(android.R.color.holo_orange_dark))
                        fragment.connectedIcon?.visibility = View.VISIBLE
                        // An expanded details card is collapsed and its flag reset so the next
                        // expand starts from the collapsed state.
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
                            // If the theme attribute resolves to a resource id the color is loaded
                            // from it; a resourceId of 0 means the attribute held a literal color,
                            // which is read from data; if it does not resolve at all accent_blue
                            // is used.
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
                        // layoutConnecting is asserted non-null here and in VPN_RESUMED, so a
                        // pause or resume broadcast arriving while it is null throws.
                        fragment.layoutConnecting!!.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.GONE
                        val overlay = fragment.serverMarkersOverlay
                        // While paused the overlay has no connected server and only keeps the
                        // selection; without both an overlay and a selection the marker update is
                        // skipped and only logged.
                        if (overlay != null && fragment.selectedServerId != null) {
                            overlay.setConnectedServer(null)
                            fragment.serverMarkersOverlay!!.setSelectedServer(fragment.selectedServerId)
                        } else {
                            Log.w("HomeFragment",
                                "🔧 PAUSED_DEBUG: Cannot update marker - selectedServerId is null or overlay not initialized")
                        }
                        // updateMarkerState receives the stored name and country with connected
                        // set to true and the pause flag just set to true.
                        fragment.updateMarkerState(
                            fragment.connectedServerName,
                            fragment.connectedCountryCode,
                            true,
                            fragment.isPaused
                        )
                        Log.i("HomeFragment", "VPN paused (broadcast) - Marker changed to blue")
                    }
                    "de.blinkt.openvpn.vpnservice.VPN_RESUMED" -> {
                        // Resume undoes the pause in the same two places, the fragment flag and
                        // ConnectedServerStore, and restores the connected colors and banner.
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
                        // The connected marker is restored only when both an overlay and a
                        // selected server exist; otherwise it is left unchanged without a log
                        // entry.
                        if (overlay != null) {
                            val selected = fragment.selectedServerId
                            if (selected != null) {
                                overlay.setConnectedServer(selected)
                            }
                        }
                        // The same call as in the pause branch, now with isPaused false, which
                        // gives the connected marker state.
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
                        // The first argument is passed as null and only the testing status and
                        // title strings are supplied; the subtitle is set separately below.
                        fragment.setStatusText(
                            null,
                            fragment.getString(R.string.status_testing),
                            fragment.getString(R.string.status_testing_title)
                        )
                        fragment.testingSubtitle?.setText(R.string.testing_subtitle)
                    }
                    "de.blinkt.openvpn.TRIGGER_DISCONNECT" -> {
                        // performClick goes through the button's click listener, so an external
                        // disconnect request follows exactly the same path as a user tap.
                        fragment.btnDisconnect.performClick()
                    }
                }
                // Every kind 9 action, and any unknown one, ends here after at most one branch has
                // run.
                return
            }
        }
    }
}
