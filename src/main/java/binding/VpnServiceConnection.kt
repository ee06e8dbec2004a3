/*
 * Tracks one binding to the VPN service. The ServiceConnection's callbacks set service and
 * isBound, then tell onConnectionChanged. connect does not use the binding and goes straight to
 * MultiProtocolManager.
 */
package binding

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import app.vpn.MultiProtocolManager
import autoconnect.VpnServiceBinder
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService

/**
 * A client's binding to VpnConnectionService, and its headless connect: [connect] starts the
 * connect of a server's batch through MultiProtocolManager.
 */
class VpnServiceConnection(val context: Context, val kind: Int) {
    var isBound = false
    var service: VpnConnectionService? = null
    var onConnectionChanged: ((Boolean) -> Unit)? = null

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The safe cast gives null instead of throwing when the binder is of another type.
            service = (binder as? VpnServiceBinder)?.service
            isBound = true
            onConnectionChanged?.invoke(true)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            isBound = false
            onConnectionChanged?.invoke(false)
        }
    }

    fun connect(server: Server) {
        // A server with no batch id is skipped, and no connect starts.
        val batchId = server.batchId ?: return
        MultiProtocolManager.connect(context, batchId, server.name, server.countryCode)
    }
}
