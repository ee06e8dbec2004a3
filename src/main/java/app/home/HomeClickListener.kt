/*
 * Routes taps on the home screen to one branch per integer action code, so one class serves many
 * views. Each branch reads and writes state on the HomeFragment it was given: views, connection
 * objects, pending-connect fields and sort order. Connect-type codes are gated on
 * isReadyForAction() and deferred through runWhenReady. Disconnect and cancel try the
 * multi-protocol engine first, then VpnConnectionManager, then a bound VpnConnectionService, then
 * the child fragment tagged VpnServerListFragment. The when has no else, so codes with no branch
 * do nothing here.
 */
package app.home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils

import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.fragments.antivirus.SwitchedLambda
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import app.vpn.MultiProtocolManager
import de.blinkt.openvpn.activities.SignupV2Activity
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.SearchFragment
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment

import io.securevpn.android.R

import app.shared.Analytics

/**
 * One listener per action code; the code is fixed at construction and any value not listed,
 * including negatives, falls through to the pending-email branch.
 */
// The else branch (the pending e-mail) waits in HomeClickListenerPending.kt (left out).
class HomeClickListener(
    val fragment: HomeFragment,
    val action: Int
) : View.OnClickListener {

    /**
     * The tapped view v is never read; only action picks the branch. Branches that call
     * requireContext or requireActivity throw IllegalStateException if the fragment is no longer
     * attached.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                Analytics.logEvent("search_opened", null)
                val supportFragmentManager = fragment.requireActivity().getSupportFragmentManager()
                val tx = supportFragmentManager.beginTransaction()
                // Hiding rather than replacing keeps the home fragment's view and state alive
                // under the search screen. With addToBackStack, Back reverses both the hide and
                // the add, so home reappears.
                tx.hide(fragment)
                tx.add(R.id.layoutConnections, SearchFragment(), "SearchFragment")
                tx.addToBackStack(null)
                tx.commit()
            }
            // Uses the same handler as code 10, but the tap is dropped while cardClickEnabled is
            // false.
            1 -> if (fragment.cardClickEnabled) fragment.handleCardClick()
            2 -> fragment.startActivity(Intent(fragment.requireContext(), AchievementsActivity::class.java))
            9 -> {
                val animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate_refresh)
                fragment.btnRefresh.startAnimation(animation)

                // The runnable runs on the main looper 300 ms later, after every step below has
                // already run synchronously in this call.
                Handler(Looper.getMainLooper()).postDelayed(androidx.media3.ui.AppTaskRunnable(18), 300L)

                // The status area switches to the connecting layout before the reconnect.
                // layoutConnecting is nullable; when it is absent, that step is skipped and no
                // status layout is left visible.
                fragment.layoutUnprotected.visibility = View.GONE
                fragment.layoutConnected.visibility = View.GONE
                fragment.layoutConnecting?.visibility = View.VISIBLE
                fragment.tvConnectionStatus.setTextColor(fragment.requireContext().getColor(android.R.color.holo_orange_dark))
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
                // These run after connectViaBestInBatchV2 returns, so the orange colour set above
                // ends up replaced with red, and updateConnectionUi gets nulls and false flags.
                fragment.tvConnectionStatus.text = "Connecting"
                fragment.tvConnectionStatus.setTextColor(fragment.requireContext().getColor(android.R.color.holo_red_dark))
                fragment.updateConnectionUi(null, null, false, false)
            }
            // Codes 3, 4, 5 and 6 each check isReadyForAction() and hand runWhenReady a
            // HomeActionLambda. The lambda's code is not the tap code (3→6, 4→4, 5→7, 6→5), so
            // keep both tables in step when renumbering.
            3 -> if (fragment.isReadyForAction()) fragment.runWhenReady(HomeActionLambda(fragment, 6))
            4 -> if (fragment.isReadyForAction()) fragment.runWhenReady(HomeActionLambda(fragment, 4))
            5 -> if (fragment.isReadyForAction()) fragment.runWhenReady(HomeActionLambda(fragment, 7))
            6 -> if (fragment.isReadyForAction()) {
                // Only quick connect logs analytics, and only after the readiness check passes.
                Analytics.logEvent("quick_connect_tapped", null)
                fragment.runWhenReady(HomeActionLambda(fragment, 5))
            }
            7 -> {
                Analytics.logEvent("vpn_disconnect_tapped", null)
                // Route disconnect to whichever engine is active.
                if (fragment.multiProtocolActive) {
                    // The flag and the reason change only when MultiProtocolManager.disconnect
                    // returns true. On false, multiProtocolActive stays set and no UI is touched,
                    // so the next tap tries the same engine again.
                    if (MultiProtocolManager.disconnect(fragment.requireContext())) {
                        fragment.multiProtocolActive = false
                        fragment.recordDisconnectReason("multi-protocol disconnect")
                    }
                } else {
                    // The reason is recorded and any pending connect is cancelled before an engine
                    // is chosen, so both happen even when none of the paths below finds a live
                    // connection.
                    fragment.recordDisconnectReason("user disconnected via Disconnect button")
                    fragment.cancelPendingConnect()

                    val manager = fragment.vpnConnectionManager
                    val service = fragment.vpnService
                    // A null manager makes isConnected() yield null, which is not true, so control
                    // moves to the bound-service check. The manager is used only when it reports
                    // connected and still holds a service.
                    if (manager?.isConnected() == true && manager.getService() != null) {
                        manager.disconnect()
                        // Only this path calls resetConnectionState; the other two set the three
                        // status layouts directly instead.
                        fragment.resetConnectionState()
                        fragment.tvConnectionStatus.text = "Disconnected"
                        fragment.tvConnectionStatus.setTextColor(fragment.requireContext().getColor(android.R.color.holo_red_dark))
                        fragment.connectedServerInfo = null
                        fragment.connectedLocationInfo = null
                        fragment.updateConnectionUi(null, null, false, false)
                        Log.i("HomeFragment", "VPN disconnected via VpnConnectionManager")
                    } else if (fragment.isServiceBound && service != null) {
                        VpnConnectionService.disconnect(service, fragment.requireContext())
                        fragment.layoutConnected.visibility = View.GONE
                        fragment.layoutConnecting.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.VISIBLE
                        fragment.tvConnectionStatus.text = "Disconnected"
                        fragment.tvConnectionStatus.setTextColor(fragment.requireContext().getColor(android.R.color.holo_red_dark))
                        fragment.connectionStatusCard?.setBackgroundColor(fragment.requireContext().getColor(R.color.surface_color))
                        fragment.connectedServerInfo = null
                        fragment.connectedLocationInfo = null
                        fragment.updateConnectionUi(null, null, false, false)
                        Log.i("HomeFragment", "VPN disconnected via direct VPN service")
                    } else {
                        // With neither engine reachable, connectVpn is called on the child tagged
                        // VpnServerListFragment if it exists, and the UI is set to disconnected
                        // either way. connectedServerInfo and connectedLocationInfo are left as
                        // they were on this path.
                        val serverFragment = fragment.childFragmentManager.findFragmentByTag("VpnServerListFragment") as? VpnServerListFragment
                        serverFragment?.connectVpn(fragment.requireContext())
                        fragment.layoutConnected.visibility = View.GONE
                        fragment.layoutConnecting.visibility = View.GONE
                        fragment.layoutUnprotected.visibility = View.VISIBLE
                        fragment.tvConnectionStatus.text = "Disconnected"
                        fragment.tvConnectionStatus.setTextColor(fragment.requireContext().getColor(android.R.color.holo_red_dark))
                        fragment.connectionStatusCard?.setBackgroundColor(fragment.requireContext().getColor(R.color.surface_color))
                        fragment.updateConnectionUi(null, null, false, false)
                        Log.i("HomeFragment", "VPN disconnected via VpnServerListFragment fallback")
                    }
                }
            }
            8 -> {
                // Cancelling on the multi-protocol engine also clears the pending protocol, target
                // and batch id, so a later refresh (code 9) passes nulls to
                // connectViaBestInBatchV2. As with code 7, a false return leaves everything
                // unchanged.
                if (fragment.multiProtocolActive) {
                    if (MultiProtocolManager.disconnect(fragment.requireContext())) {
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
                    // Uses the same engine order as code 7, but these branches only act and log.
                    // The shared reset below runs once whichever branch was taken, including the
                    // log-only fallback.
                    if (manager?.isConnected() == true && manager.getService() != null) {
                        manager.disconnect()
                        Log.i("HomeFragment", "Connection cancelled via VpnConnectionManager")
                    } else if (fragment.isServiceBound && service != null) {
                        VpnConnectionService.disconnect(service, fragment.requireContext())
                        Log.i("HomeFragment", "Connection cancelled via direct VPN service")
                    } else {
                        val serverFragment = fragment.childFragmentManager.findFragmentByTag("VpnServerListFragment") as? VpnServerListFragment
                        if (serverFragment != null) {
                            serverFragment.connectVpn(fragment.requireContext())
                            Log.i("HomeFragment", "Connection cancelled via VpnServerListFragment")
                        } else {
                            Log.i("HomeFragment", "Connection cancelled via fallback method")
                        }
                    }

                    // Unlike the multi-protocol cancel, this path keeps pendingProtocol,
                    // pendingConnectTarget and pendingBatchId.
                    fragment.resetConnectionState()
                    fragment.connectedServerInfo = null
                    fragment.connectedLocationInfo = null
                    fragment.updateConnectionUi(null, null, false, false)
                }
            }
            // Calls handleCardClick without the cardClickEnabled gate that code 1 applies.
            10 -> fragment.handleCardClick()
            11 -> {
                // Expands or collapses the countries section based on its current visibility;
                // INVISIBLE counts as not visible and so expands. The arrow rotation (0 collapsed,
                // 180 expanded) and the optional actions row follow the content.
                if (fragment.layoutCountriesContent.visibility == View.VISIBLE) {
                    fragment.layoutCountriesContent.visibility = View.GONE
                    fragment.imgCountriesArrow.rotation = 0f
                    fragment.layoutCountriesActions?.visibility = View.GONE
                } else {
                    fragment.layoutCountriesContent.visibility = View.VISIBLE
                    fragment.imgCountriesArrow.rotation = 180f
                    fragment.layoutCountriesActions?.visibility = View.VISIBLE
                }
            }
            12 -> {
                val countryFragment = fragment.childFragmentManager.findFragmentByTag("CountryListFragment") as? CountryListFragment
                // UI-diag log with only boolean visibility flags.
                Log.i("HomeFragment", "[VMP][ListVis] refresh tapped fragment=${countryFragment != null} fragHasView=${countryFragment?.view != null}")
                Log.i("HomeFragment", "[VMP][ConnectFlow][Servers] manual Refresh button tapped")
                // If no child carries the CountryListFragment tag, both logs still run and nothing
                // is refreshed.
                countryFragment?.manualRefresh()
            }
            13 -> {
                // Toggle between alphabetical and popularity sorting
                fragment.sortOrder = when (fragment.sortOrder) {
                    SortOrder.ALPHABETICAL -> SortOrder.POPULARITY
                    SortOrder.POPULARITY -> SortOrder.ALPHABETICAL
                }

                // The button reflects the new order before any sorting, even when no country
                // fragment or adapter exists.
                fragment.updateSortButton()

                // Sort the country list
                val countryFragment = fragment.childFragmentManager.findFragmentByTag("CountryListFragment") as? CountryListFragment
                if (countryFragment != null) {
                    when (fragment.sortOrder) {
                        SortOrder.ALPHABETICAL -> {
                            // Sorts by countryName using String's natural order, which compares
                            // UTF-16 code units, so uppercase letters come before lowercase.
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
                                    // Scores come from the fragment's own repository when it is
                                    // set, else from the ServerRepository singleton. If getting
                                    // the singleton's scores throws, an empty map is used and
                                    // every group scores 0.
                                    val popularityScores = if (serverRepository != null) {
                                        serverRepository.getCountryPopularityScores()
                                    } else {
                                        try {
                                            app.serverrepo.ServerRepository
                                                .getInstance(countryFragment.requireContext())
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
                                        // Each group is ranked by the score of its first server's
                                        // country code, and a code missing from the map scores 0.
                                        // sortedByDescending is stable: with US=50, DE=20 and FR
                                        // missing, the order is US, DE, FR. Equal scores keep
                                        // their current order, so an empty map leaves the list
                                        // unchanged.
                                        popularityScores[countryCode] ?: 0
                                    }

                                    adapter.setCountryGroups(sortedList)

                                } catch (e: Exception) {
                                    // Any exception while scoring or setting the list falls back
                                    // to most servers first, e.g. a group with 12 servers before
                                    // one with 3.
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
                    // The selected id is looked up in serverLocations. A null id, or one no longer
                    // in the list, shows a toast and returns from onClick before runWhenReady is
                    // reached.
                    val locationId = fragment.selectedLocationId
                    val location = locationId?.let { id -> fragment.serverLocations.find { it.id == id } }
                    if (location == null) {
                        VmpToast.show(fragment.requireContext(), "No server selected")
                        return
                    }
                    fragment.runWhenReady(SwitchedLambda(fragment, 2, location))
                }
            }
            // Codes 15 and 17 start the same LoginV2Activity intent with the same auth_source
            // extra; code 16 differs only in starting SignupV2Activity.
            15 -> {
                fragment.startActivity(
                    Intent(fragment.requireActivity(), LoginV2Activity::class.java)
                        .putExtra("auth_source", "home_cta")
                )
            }
            16 -> {
                fragment.startActivity(
                    Intent(fragment.requireActivity(), SignupV2Activity::class.java)
                        .putExtra("auth_source", "home_cta")
                )
            }
            17 -> {
                fragment.startActivity(
                    Intent(fragment.requireActivity(), LoginV2Activity::class.java)
                        .putExtra("auth_source", "home_cta")
                )
            }
        }
    }
}
