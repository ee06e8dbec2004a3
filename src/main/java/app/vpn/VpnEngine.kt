package app.vpn

import app.vpn.callbacks.TaskDispatcher
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection

/**
 * One protocol's tunnel (OpenVPN, WireGuard, VMPGuard). It reports CONNECTING, UP, DOWN and
 * FAILED through the callback that [EngineRouter] hands it.
 */
interface VpnEngine {
    fun setCallback(callback: TaskDispatcher)

    /** Starts the tunnel for [connection] without blocking. */
    fun connect(connection: ResolvedConnection)

    /** Stops the tunnel without waiting. */
    fun disconnect()

    /** Stops the tunnel and waits (at most a few seconds) until the system released it. */
    suspend fun stopAndAwaitRelease()
}
