// HomeClickListener's kinds that wait on classes still left out of the build (HomeActionLambda,
// the VPN part's connection manager and server-list fragments, SwitchedLambda's kind 2, app.auth.AuthUtils), moved
// here unchanged with the imports that only they use. This file is on left-out.txt; each kind goes
// back into HomeClickListener's when, in its place, when its classes come in.
package app.home

import app.auth.AuthUtils
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import android.util.Log
import de.blinkt.openvpn.fragments.antivirus.SwitchedLambda
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment
import app.vpn.MultiProtocolManager

// before `10 ->`
            // The lambda code differs from the action code: 3→6, 4→4, 5→7, 6→5.
            3 -> if (fragment.isReadyForAction()) fragment.runWhenReady(HomeActionLambda(fragment, 6))
            4 -> if (fragment.isReadyForAction()) fragment.runWhenReady(HomeActionLambda(fragment, 4))
            5 -> if (fragment.isReadyForAction()) fragment.runWhenReady(HomeActionLambda(fragment, 7))
            6 -> if (fragment.isReadyForAction()) {
                // Logged only when the fragment is ready, so ignored taps are not counted.
                Analytics.logEvent("quick_connect_tapped", null)
                fragment.runWhenReady(HomeActionLambda(fragment, 5))
            }
            7 -> {
                Analytics.logEvent("vpn_disconnect_tapped", null)
                // Route disconnect to whichever engine is active.
                if (fragment.multiProtocolActive) {
                    // The flag is cleared only when the multi-protocol disconnect reports success;
                    // on false it stays set, so the next tap takes this branch again.
                    if (MultiProtocolManager.disconnect(fragment.Y())) {
                        fragment.multiProtocolActive = false
                        fragment.recordDisconnectReason("multi-protocol disconnect")
                    }
                } else {
                    // The reason is recorded and any pending connect cancelled before an engine is
                    // chosen, so every branch below runs after both.
                    fragment.recordDisconnectReason("user disconnected via Disconnect button")
                    fragment.cancelPendingConnect()

                    val manager = fragment.vpnConnectionManager
                    val service = fragment.vpnService
                    // Order matters: the manager is used only while it reports connected and holds
                    // a service; otherwise the bound service, and only then the server-list
                    // fragment.
                    if (manager?.isConnected() == true && manager.getService() != null) {
                        manager.disconnect()
                        fragment.resetConnectionState()
                        fragment.tvConnectionStatus.text = "Disconnected"
                        fragment.tvConnectionStatus.setTextColor(fragment.Y().getColor(android.R.color.holo_red_dark))
                        fragment.connectedServerInfo = null
                        fragment.connectedLocationInfo = null
                        fragment.updateConnectionUi(null, null, false, false)
                        Log.i("HomeFragment", "VPN disconnected via VpnConnectionManager")
                    } else if (fragment.isServiceBound && service != null) {
                        VpnConnectionService.disconnect(service, fragment.Y())
                        fragment.layoutConnected.visibility = View.GONE
                        fragment.layoutConnecting.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.VISIBLE
                        fragment.tvConnectionStatus.text = "Disconnected"
                        fragment.tvConnectionStatus.setTextColor(fragment.Y().getColor(android.R.color.holo_red_dark))
                        fragment.connectionStatusCard?.setBackgroundColor(fragment.Y().getColor(R.color.surface_color))
                        fragment.connectedServerInfo = null
                        fragment.connectedLocationInfo = null
                        fragment.updateConnectionUi(null, null, false, false)
                        Log.i("HomeFragment", "VPN disconnected via direct VPN service")
                    } else {
                        // If no fragment with this tag exists, the cast yields null, nothing is
                        // called on it, and the label is still set to Disconnected.
                        val serverFragment = fragment.m().C("VpnServerListFragment") as? VpnServerListFragment
                        serverFragment?.e0(fragment.Y())
                        fragment.layoutConnected.visibility = View.GONE
                        fragment.layoutConnecting.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.VISIBLE
                        fragment.tvConnectionStatus.text = "Disconnected"
                        fragment.tvConnectionStatus.setTextColor(fragment.Y().getColor(android.R.color.holo_red_dark))
                        fragment.connectionStatusCard?.setBackgroundColor(fragment.Y().getColor(R.color.surface_color))
                        fragment.updateConnectionUi(null, null, false, false)
                        Log.i("HomeFragment", "VPN disconnected via VpnServerListFragment fallback")
                    }
                }
            }
            8 -> {
                // Here the pending protocol, target and batch are cleared, but only after a
                // successful disconnect; a failed one leaves every field and the UI as they were.
                if (fragment.multiProtocolActive) {
                    if (MultiProtocolManager.disconnect(fragment.Y())) {
                        fragment.multiProtocolActive = false
                        fragment.recordDisconnectReason("multi-protocol cancel")
                        fragment.pendingProtocol = null
                        fragment.pendingConnectTarget = null
                        fragment.pendingBatchId = null
                        fragment.connectedServerInfo = null
                        fragment.connectedLocationInfo = null
                        fragment.resetConnectionState()
                        fragment.updateConnectionUi(null, null, false, false)
                    }
                } else {
                    fragment.recordDisconnectReason("user cancelled via Cancel button")
                    fragment.cancelPendingConnect()

                    val manager = fragment.vpnConnectionManager
                    val service = fragment.vpnService
                    if (manager?.isConnected() == true && manager.getService() != null) {
                        manager.disconnect()
                        Log.i("HomeFragment", "Connection cancelled via VpnConnectionManager")
                    } else if (fragment.isServiceBound && service != null) {
                        VpnConnectionService.disconnect(service, fragment.Y())
                        Log.i("HomeFragment", "Connection cancelled via direct VPN service")
                    } else {
                        val serverFragment = fragment.m().C("VpnServerListFragment") as? VpnServerListFragment
                        if (serverFragment != null) {
                            serverFragment.e0(fragment.Y())
                            Log.i("HomeFragment", "Connection cancelled via VpnServerListFragment")
                        } else {
                            Log.i("HomeFragment", "Connection cancelled via fallback method")
                        }
                    }

                    // This reset runs whichever path cancelled, including when no server-list
                    // fragment was found.
                    fragment.resetConnectionState()
                    fragment.connectedServerInfo = null
                    fragment.connectedLocationInfo = null
                    fragment.updateConnectionUi(null, null, false, false)
                }
            }
// before `// Actions 15 and 17`
            14 -> {
                if (fragment.isReadyForAction()) {
                    val locationId = fragment.selectedLocationId
                    val location = locationId?.let { id -> fragment.serverLocations.find { it.id == id } }
                    // Covers both no selected id and an id no longer present in serverLocations;
                    // the return leaves onClick.
                    if (location == null) {
                        VmpToast.show(fragment.Y(), "No server selected")
                        return
                    }
                    fragment.runWhenReady(SwitchedLambda(fragment, 2, location))
                }
            }
// after `17 ->`'s branch
            else -> {
                // If n() is null the tap does nothing.
                val ctx = fragment.n() ?: return
                val email = AuthUtils.getPendingEmail(ctx)
                // With no pending email the verification screen is not opened;
                // handleMissingPendingEmail handles that case.
                if (email == null) {
                    fragment.handleMissingPendingEmail()
                } else {
                    fragment.c0(
                        Intent(fragment.W(), OtpVerifyV2Activity::class.java)
                            .putExtra("extra_email", email)
                    )
                }
            }
