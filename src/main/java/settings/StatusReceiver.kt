package settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.vpn.ConnectStatus
import app.vpn.OpenVpnEngine
import de.blinkt.openvpn.core.ConnectionStatus

/**
 * Hands the OpenVPN service's VPN_STATUS broadcasts to its [OpenVpnEngine] (kind 6): connected
 * reports UP, an auth failure FAILED, and not-connected either DOWN after UP, FAILED during a
 * connect, or the release that a stop waits for. A not-connected before any other status of the
 * attempt is the service's replay of the last state from before the launch: only a release.
 */
class StatusReceiver(val kind: Int, val target: Any) : BroadcastReceiver() {
    /** Whether the current attempt has reported a status other than not-connected. */
    @Volatile var attemptReported = false

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != "de.blinkt.openvpn.VPN_STATUS") return
        val engine = target as OpenVpnEngine
        val status = runCatching { ConnectionStatus.valueOf(intent.getStringExtra("status") ?: "") }.getOrNull()
        when (status) {
            ConnectionStatus.LEVEL_CONNECTED -> if (engine.active) {
                attemptReported = false
                engine.tunnelUp = true
                engine.notifyState(ConnectStatus.UP, null)
            }
            ConnectionStatus.LEVEL_AUTH_FAILED -> if (engine.active) {
                engine.notifyState(ConnectStatus.FAILED, "auth_failed")
            }
            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                engine.released = true
                engine.stopSignal?.complete(Unit)
                if (engine.tunnelUp) {
                    engine.tunnelUp = false
                    if (engine.active) engine.notifyState(ConnectStatus.DOWN, null)
                } else if (engine.active && attemptReported) {
                    engine.notifyState(ConnectStatus.FAILED, intent.getStringExtra("detailstatus"))
                }
                attemptReported = false
            }
            else -> attemptReported = true
        }
    }
}
