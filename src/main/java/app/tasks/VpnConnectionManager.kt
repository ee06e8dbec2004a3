/*
 * The home's handle on VpnConnectionService (written from its callers: HomeClickListener's
 * disconnect and cancel, and MultiServiceConnection's default kind, which fills [service] and
 * [bound] when the bind that this class makes comes up or goes).
 */
package app.tasks

import android.content.Context
import android.content.Intent
import app.alwayson.MultiServiceConnection
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService

class VpnConnectionManager(context: Context) {

    private val context: Context = context.applicationContext

    @JvmField var service: VpnConnectionService? = null
    @JvmField var bound = false

    private val connection = MultiServiceConnection(3, this)

    init {
        this.context.bindService(Intent(this.context, VpnConnectionService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun getService(): VpnConnectionService? = service

    /** True while bound to the service and its OpenVPN connection is up. */
    fun isConnected(): Boolean = bound && service?.isConnected == true

    /** Ends the service's connection (its DISCONNECT to the OpenVPN service, the state reset). */
    fun disconnect() {
        service?.let { VpnConnectionService.disconnectFromVPN(it, context) }
    }

    /** Unbinds, as its owner's view goes. */
    fun release() {
        runCatching { context.unbindService(connection) }
        service = null
        bound = false
    }
}
