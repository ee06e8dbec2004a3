/*
 * Waits four seconds for a newly reported network to settle, then asks the service to try
 * connecting on it if auto-connect is still enabled.
 */
package autoconnect

import android.net.Network
import android.util.Log
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService
import kotlinx.coroutines.delay

class AutoConnectDelayCoroutine(
    private val service: AutoConnectBackgroundService,
    private val network: Network
) {
    suspend operator fun invoke() {
        delay(4000)
        // The setting is checked after the delay, so a change made while waiting is respected.
        if (!service.isAutoConnectEnabled()) return
        Log.i("AutoConnectBgService", "[VMP][ConnectFlow] Latched connect firing after 4000ms settle")
        service.tryConnectOnNetwork(network)
    }
}
