package network

import android.net.ConnectivityManager
import android.net.Network
import android.os.SystemClock
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService

/**
 * The auto-connect service's network callback (kind 1). A network that becomes available takes
 * the armed one-shot latch; without it, only a network that comes up after the callback's
 * registration settled counts (the system replays the current network at once on registering).
 */
class ServiceNetworkCallback(private val kind: Int, private val service: AutoConnectBackgroundService) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val latched = service.connectLatch.getAndSet(false)
        if (latched || SystemClock.elapsedRealtime() - service.registeredAtMillis > 2000L) {
            service.handleNetworkAvailable(network)
        }
    }
}
