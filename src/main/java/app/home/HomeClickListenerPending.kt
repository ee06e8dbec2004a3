// HomeClickListener's kinds that wait on classes still left out of the build (HomeActionLambda,
// the VPN part's connection manager and server-list fragments, SwitchedLambda's kind 2, app.auth.AuthUtils), moved
// here unchanged with the imports that only they use. This file is on left-out.txt; each kind goes
// back into HomeClickListener's when, in its place, when its classes come in.
package app.home

import android.os.Handler
import app.auth.AuthUtils
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import android.os.Looper
import android.util.Log
import android.view.animation.AnimationUtils
import de.blinkt.openvpn.fragments.antivirus.SwitchedLambda
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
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
            9 -> {
                val animation = AnimationUtils.loadAnimation(fragment.Y(), R.anim.rotate_refresh)
                fragment.btnRefresh.startAnimation(animation)

                Handler(Looper.getMainLooper()).postDelayed(androidx.media3.ui.g0_2(18), 300L)

                fragment.layoutUnprotected.visibility = View.GONE
                fragment.layoutConnected.visibility = View.GONE
                fragment.layoutConnecting.visibility = View.VISIBLE
                fragment.tvConnectionStatus.setTextColor(fragment.Y().getColor(android.R.color.holo_orange_dark))
                Log.i(
                    "HomeFragment",
                    "[VMP][ConnectFlow] Refresh tapped \u2192 connectViaBestInBatchV2 (serverId=null batch=${fragment.pendingBatchId} proto=${fragment.pendingProtocol})"
                )
                // Reuse the batch id and protocol stored by the initial connect.
                fragment.connectViaBestInBatchV2(
                  null,
                  fragment.pendingConnectTarget,
                  fragment.pendingProtocol,
                  fragment.pendingBatchId,
                  fragment.connectedLocationInfo, fragment.connectedServerInfo
                )
                // Set after the connect call, so this text and colour replace the orange from
                // above and anything the call set on the label synchronously.
                fragment.tvConnectionStatus.text = "Connecting"
                fragment.tvConnectionStatus.setTextColor(fragment.Y().getColor(android.R.color.holo_red_dark))
                fragment.updateConnectionUi(null, null, false, false)
            }
// before `// Actions 15 and 17`
            12 -> {
                val countryFragment = fragment.m().C("CountryListFragment") as? CountryListFragment
                // UI-diag log with only boolean visibility flags.
                Log.i("HomeFragment", "[VMP][ListVis] refresh tapped fragment=${countryFragment != null} fragHasView=${countryFragment?.d0 != null}")
                Log.i("HomeFragment", "[VMP][ConnectFlow][Servers] manual Refresh button tapped")
                countryFragment?.manualRefresh()
            }
            13 -> {
                // Toggle between alphabetical and popularity sorting
                fragment.sortOrder = when (fragment.sortOrder) {
                    SortOrder.ALPHABETICAL -> SortOrder.POPULARITY
                    SortOrder.POPULARITY -> SortOrder.ALPHABETICAL
                }

                fragment.updateSortButton()

                // Sort the country list
                val countryFragment = fragment.m().C("CountryListFragment") as? CountryListFragment
                // The order flips and the button updates even when the list fragment or its
                // adapter is absent; then no sort happens until the next tap.
                if (countryFragment != null) {
                    when (fragment.sortOrder) {
                        SortOrder.ALPHABETICAL -> {
                            countryFragment.countryAdapter?.let { adapter ->
                                val sortedList = adapter.getCountryGroups().sortedBy { it.countryName }
                                adapter.setCountryGroups(sortedList)
                            }
                        }
                        SortOrder.POPULARITY -> {
                            countryFragment.countryAdapter?.let { adapter ->
                                try {
                                    // Get popularity scores for all countries
                                    val serverRepository = countryFragment.serverRepository
                                    // The fragment's own repository is preferred; if the shared
                                    // instance cannot be created, an empty map is used rather than
                                    // failing the sort.
                                    val popularityScores = if (serverRepository != null) {
                                        serverRepository.getCountryPopularityScores()
                                    } else {
                                        try {
                                            app.serverrepo.ServerRepository
                                                .getInstance(countryFragment.Y())
                                                .getCountryPopularityScores()
                                        } catch (e: Exception) {
                                            Log.w("CountryListFragment", "Could not initialize ServerRepository, using empty popularity scores", e)
                                            emptyMap()
                                        }
                                    }

                                    // Sort countries by popularity score (highest first)
                                    val sortedList = adapter.getCountryGroups().sortedByDescending { group ->
                                        // Get country code from servers in this group
                                        val countryCode = group.servers.firstOrNull()?.countryCode ?: ""
                                        popularityScores[countryCode] ?: 0
                                    }

                                    adapter.setCountryGroups(sortedList)

                                } catch (e: Exception) {
                                    // Any exception in the popularity path, including from the
                                    // fragment's own repository, ends in a sort by server count,
                                    // largest first.
                                    Log.e("CountryListFragment", "Error sorting by popularity, falling back to server count", e)
                                    // Fallback to sorting by server count if popularity calculation fails
                                    adapter.setCountryGroups(adapter.getCountryGroups().sortedByDescending { it.servers.size })
                                }
                            }
                        }
                    }
                }
            }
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
