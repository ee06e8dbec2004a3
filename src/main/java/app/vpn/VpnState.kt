package app.vpn

import de.blinkt.openvpn.vpnservice.model.VpnProtocol

/**
 * The phases that ConnectCoordinator passes through and reports, ending in ConnectedState or
 * FailedState.
 */
sealed class VpnState {
    data class ResolvingState(val attempt: Int) : VpnState()

    data class ConnectingState(
        val protocol: VpnProtocol,
        val server: String?,
        val objectId: String?,
        val batchId: String?,
    ) : VpnState()

    data class VerifyingState(val protocol: VpnProtocol) : VpnState()

    data class ConnectedState(
        val protocol: VpnProtocol,
        val server: String?,
        val target: String,
        val latencyMs: Long,
        val objectId: String?,
        val batchId: String?,
        val latitude: Double?,
        val longitude: Double?,
    ) : VpnState()

    /** transient: stopped because the app went to the background, not because servers ran out. */
    data class FailedState(
        val reason: String,
        val attempt: Int,
        val lastReason: String?,
        val transient: Boolean,
    ) : VpnState()
}
