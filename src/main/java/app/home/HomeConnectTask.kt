/*
 * Runs a home-screen connect tap as a no-argument function, in one of two modes fixed by the
 * constructor used. In country mode it drops servers that the premium policy locks for non-paid
 * tiers, and may send the user to the paywall. It then takes a connect lock kept on the
 * HomeFragment as a held flag plus an acquisition time, picks a server, resolves its batch id,
 * stops any running connection and asks the fragment to connect. In server mode it only forwards
 * the server's country code and name to ConnectRequestSender. Most early exits log why the flow
 * stopped through ConnectionFlowLog.
 */
package app.home

import android.util.Log
import app.shared.Analytics
import app.billing.SubscriptionStatus
import app.connect.ConnectRequestSender
import app.logging.ConnectionFlowLog
import app.premium.PremiumGate
import app.selection.ServerSelector
import app.state.ConnectionState
import app.state.ConnectionStateStore
import app.subscription.SubscriptionTier
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import io.securevpn.android.R

/**
 * Implementing () -> Unit lets the task be handed over as a plain callback; no work happens at
 * construction, all of it runs when invoke is called.
 */
class HomeConnectTask : () -> Unit {
    /** 0 = country, 1 = server. */
    private val mode: Int
    /** CountryGroup for mode 0, Server for mode 1. */
    private val payload: java.io.Serializable
    private val fragment: HomeFragment
    private val source: String

    /** Country-connect: picks a server of the group and connects to it. */
    constructor(group: CountryGroup, fragment: HomeFragment, source: String) {
        // Mode and payload are set together, so the cast in invoke matches: mode 0 always carries
        // a CountryGroup.
        mode = 0; payload = group; this.fragment = fragment; this.source = source
    }

    /** Server-connect: hands a single server on to the connect request. */
    constructor(fragment: HomeFragment, source: String, server: Server) {
        // Mode 1 always carries a Server, which the else branch of invoke casts back.
        mode = 1; this.fragment = fragment; this.source = source; payload = server
    }

    override fun invoke() {
        // Only the two constructors set mode, so it is always 0 or 1, and the else branch serves
        // mode 1.
        when (mode) {
            0 -> run {
                val selectedCountryGroup = payload as CountryGroup
                Log.i("HomeFragment", "\ud83d\udd0d Country Connect: Subscription verified, proceeding")
                // Premium-only servers are filtered out until the tier is PAID; a country with
                // no free server left sends non-paid users to the paywall.
                val paidTier = runCatching { SubscriptionStatus.currentTier() }
                    .getOrDefault(SubscriptionTier.NONE)
                // A failure reading the tier counts as NONE, so servers stay filtered. Example: a
                // non-paid user taps a country whose 3 servers are all locked, and the eligible
                // list comes out empty.
                val eligibleCountryServers = if (paidTier != SubscriptionTier.PAID)
                    selectedCountryGroup.servers.filter { srv ->
                        !PremiumGate.getInstance().locationPolicy.isLocked(srv.batchId, srv.premiumOnly)
                    } else selectedCountryGroup.servers
                // The paywall opens only when the country has servers but all are locked, and
                // never for quick_connect. A quick connect with no eligible server falls through
                // and later picks from the whole country.
                if (paidTier != SubscriptionTier.PAID && eligibleCountryServers.isEmpty() &&
                    selectedCountryGroup.servers.isNotEmpty() && source != "quick_connect") {
                    Log.i("HomeFragment",
                        "[VMP][ConnectFlow] PremiumLocationGate: ${selectedCountryGroup.countryName} has no free server for non-paid (source=$source) \u2192 paywall")
                    Log.w("connectionFlow",
                        ConnectionFlowLog.event("LOCK_RELEASED", "reason" to "premium_only_location"))
                    fragment.showPaywall(false)
                    return
                }
                // Connection lock: rapid taps must not start two connections.
                if (!fragment.isAdded) {
                    Log.w("HomeFragment", "tryAcquireConnectLock skipped: Fragment not attached to context")
                } else {
                    val now = System.currentTimeMillis()
                    if (fragment.isConnectLockHeld) {
                        // Example: with connectLockTimeoutMs at 30000 and a lock taken 45000 ms
                        // ago, lockAge is 45000, so the stale lock is cleared and this tap takes
                        // it again.
                        val lockAge = now - fragment.connectLockAcquiredAt
                        if (lockAge > fragment.connectLockTimeoutMs) {
                            Log.w("HomeFragment", "Stale connection lock detected. Auto-clearing after ${lockAge}ms")
                            fragment.isConnectLockHeld = false
                        } else {
                            // A tap while an attempt has been CONNECTING/RECONNECTING/VERIFYING for
                            // at least 3 s cancels that attempt and takes the lock again.
                            val isMidAttemptState = try {
                                // Any exception while reading the service or the state counts as
                                // not mid-attempt, which leads to the toast-and-return path
                                // instead of a cancel.
                                fragment.vpnService != null && ConnectionStateStore.currentState.let {
                                    it == ConnectionState.CONNECTING || it == ConnectionState.RECONNECTING ||
                                        it == ConnectionState.VERIFYING
                                }
                            } catch (e: Exception) { false }
                            // Example: a lock held 5000 ms in CONNECTING cancels the attempt and
                            // is taken again; one held 1500 ms only shows the toast. Both cases
                            // need lockAge within the timeout, since older locks were already
                            // cleared above.
                            if (isMidAttemptState && lockAge >= 3000L) {
                                Log.w("HomeFragment",
                                    "User tap during stuck CONNECTING (lockAgeMs=$lockAge) \u2014 canceling prior attempt and reacquiring lock")
                                Log.w("connectionFlow", ConnectionFlowLog.event("LOCK_RELEASED",
                                    "reason" to "user_cancel_stuck_attempt", "lockAgeMs" to lockAge))
                                // A failed disconnect is only logged, so the lock is still cleared
                                // and the new attempt goes ahead.
                                try {
                                    fragment.vpnService?.let {
                                        VpnConnectionService.disconnectFromVPN(it, fragment.requireContext())
                                    }
                                } catch (e: Exception) {
                                    Log.w("HomeFragment", "Cancel-prior disconnect failed: ${e.message}")
                                }
                                fragment.isConnectLockHeld = false  // fall through — lock starts fresh below
                            } else {
                                VmpToast.show(fragment.requireContext(), "Connecting\u2026 tap again to cancel")
                                fragment.updateConnectStatus(null, "Connecting...", "Connecting...")
                                Log.w("connectionFlow",
                                    ConnectionFlowLog.event("LOCK_RELEASED", "reason" to "lock_already_held"))
                                return
                            }
                        }
                    }
                    // The time is stored with the flag so later taps can measure the lock age
                    // against the timeout and the 3 s cancel threshold.
                    fragment.isConnectLockHeld = true
                    fragment.connectLockAcquiredAt = now
                    Log.i("connectionFlow", ConnectionFlowLog.event("LOCK_ACQUIRED", "source" to source))

                    Log.i("HomeFragment", "\ud83d\udd0d DEBUG: Country Connect: Processing tap for ${selectedCountryGroup.countryName}")
                    Log.i("HomeFragment", "\ud83d\udd0d DEBUG: Country has ${selectedCountryGroup.servers.size} servers")
                    Log.i("HomeFragment", "\ud83d\udd0d DEBUG: First server in list: ${selectedCountryGroup.servers.firstOrNull()?.name} (ID: ${selectedCountryGroup.servers.firstOrNull()?.id})")

                    // This check runs after the lock is taken, so the flow ends through
                    // fragment.abortConnect with a reason string rather than a bare return.
                    if (selectedCountryGroup.servers.isEmpty()) {
                        VmpToast.show(
                            fragment.requireContext(),
                            "No servers available in ${selectedCountryGroup.countryName}",
                            isError = true
                        )
                        fragment.abortConnect("no servers available")
                        return
                    }

                    // Prefer the servers left after the premium filter; the whole country otherwise.
                    val pickFrom = if (eligibleCountryServers.isEmpty()) selectedCountryGroup.servers
                        else eligibleCountryServers
                    val vpnPreferences = fragment.vpnPreferences
                    // A missing preferences object or key gives null, which is passed to
                    // ServerSelector.selectBest as it is.
                    val lastConnectedId = vpnPreferences?.preferences?.getString(vpnPreferences.lastServerKey, null)
                    val serverListViewModel = fragment.serverListViewModel
                    // The selection is nullable; the event below logs "null" for a missing object
                    // id and null for the other fields.
                    val selectedServer = ServerSelector.selectBest(pickFrom, serverListViewModel, lastConnectedId)

                    Log.i("connectionFlow", ConnectionFlowLog.event(
                        "SELECTION_RESOLVED",
                        "source" to source,
                        "serverObjectId" to (selectedServer?.objectId ?: "null"),
                        "serverId" to selectedServer?.id,
                        "serverName" to selectedServer?.name,
                        "city" to selectedServer?.city,
                        "countryCode" to selectedServer?.countryCode,
                        "premiumOnly" to selectedServer?.premiumOnly,
                        "loadStatus" to selectedServer?.loadStatus
                    ))

                    // Without a batchId the connection cannot pick its protocol, so stop here.
                    fragment.protocolDisplayName()
                    // resolveBatchId receives the possibly null selection; a null batch id ends
                    // the flow with an error toast and abortConnect.
                    val batchId = HomeFragment.resolveBatchId(selectedServer)
                    if (batchId == null) {
                        VmpToast.show(
                            fragment.requireContext(),
                            "No ${fragment.protocolDisplayName()} server for this location",
                            isError = true
                        )
                        fragment.abortConnect("multiprotocol: no batchId for ${selectedServer?.countryCode}")
                        return
                    }

                    // Stop any current connection
                    if (fragment.vpnService != null) {
                        // Any running connection is stopped only once a server with a batch is selected.
                        VpnConnectionService.disconnectFromVPN(fragment.vpnService!!, fragment.requireContext())
                    }

                    // Quick connect reports its own analytics.
                    if (source != "quick_connect") {
                        // A missing object id, name or country code is logged as "unknown".
                        Analytics.logEvent("selected_server_connect", mapOf(
                            "server_id" to (selectedServer!!.objectId ?: "unknown"),
                            "server_name" to (selectedServer.name ?: "unknown"),
                            "country" to (selectedServer.countryCode ?: "unknown"),
                            "source" to source
                        ))
                    }
                    VmpToast.show(
                        fragment.requireContext(),
                        fragment.getString(R.string.toast_connecting_to, selectedCountryGroup.countryName)
                    )
                    // No release of the lock happens on this path, so a tap within the timeout
                    // still finds it held.
                    fragment.connectToServer(selectedServer, batchId)
                    return
                }
                // Reached only when the fragment was not attached, since every attached path
                // returns earlier.
                Log.w("connectionFlow", ConnectionFlowLog.event("LOCK_RELEASED", "reason" to "lock_already_held"))
            }
            else -> run {
                val server = payload as Server
                // Server mode skips the premium filter and the connect lock and sends only the
                // context, source, country code and name.
                ConnectRequestSender.send(fragment.requireContext(), source, server.countryCode, server.name)
            }
        }
    }
}
