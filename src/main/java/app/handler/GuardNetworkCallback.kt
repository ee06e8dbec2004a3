package app.handler

import android.net.ConnectivityManager
import android.net.Network

/**
 * Network callback of the guards. Kind 0 keeps [NetworkGuard.trackedNetworks], kind 1 counts the
 * VPN networks for [RevocationGuard], kind 2 sends the queued analytics events when a validated
 * network comes up (BackendEventsInitializer).
 */
class GuardNetworkCallback(private val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> NetworkGuard.trackedNetworks.add(network)
            1 -> RevocationGuard.vpnNetworks++
            2 -> analytics2.AnalyticsTracker.launchFlush("network_available")
        }
        recheck()
    }

    override fun onLost(network: Network) {
        when (kind) {
            0 -> NetworkGuard.trackedNetworks.remove(network)
            1 -> RevocationGuard.vpnNetworks = maxOf(0, RevocationGuard.vpnNetworks - 1)
        }
        recheck()
    }

    private fun recheck() {
        when (kind) {
            0 -> NetworkGuard.handler?.run { removeCallbacks(NetworkGuard.checkTask); post(NetworkGuard.checkTask) }
            1 -> RevocationGuard.handler?.run { removeCallbacks(RevocationGuard.checkTask); post(RevocationGuard.checkTask) }
        }
    }
}
