package app.connect

import android.content.Context
import android.util.Log
import app.serverrepo.ServerRepository
import app.vpn.MultiProtocolManager
import de.blinkt.openvpn.feature.home.HomeFragment

/** Hands a single server of the home on to the protocol manager's connect. */
object ConnectRequestSender {
    /** Connects to the cached server [serverName] in [countryCode] through the best server of its batch. */
    @JvmStatic
    fun send(context: Context, source: String, countryCode: String?, serverName: String?) {
        val server = ServerRepository.getInstance(context).getCachedServerList()
            ?.firstOrNull { it.countryCode.equals(countryCode, ignoreCase = true) && it.name == serverName }
        val batchId = HomeFragment.resolveBatchId(server)
        if (batchId == null) {
            Log.w("ConnectRequestSender", "connect request from $source: no batch for $countryCode/$serverName")
            return
        }
        MultiProtocolManager.connect(context, batchId, serverName, countryCode, true)
    }
}
