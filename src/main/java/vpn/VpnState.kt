package vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import vpn.state.ConnectionSnapshot
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

/**
 * The VPN's state for the TV home: its status, whether the kill switch blocks traffic
 * (statusExtra), whether a pause holds it (statusDetail) and the tunnel's country.
 */
data class VpnState(
    @JvmField val status: VpnStatus,
    @JvmField val statusExtra: Boolean,
    @JvmField val statusDetail: Boolean,
    @JvmField val countryCode: String?,
)

/** A published connection snapshot as a [VpnState]: a disconnect with an error counts as failed. */
fun ConnectionSnapshot.toVpnState(): VpnState = VpnState(
    when (state) {
        ConnectionStatus2.CONNECTED -> VpnStatus.CONNECTED
        ConnectionStatus2.CONNECTING -> VpnStatus.CONNECTING
        ConnectionStatus2.VERIFYING -> VpnStatus.VERIFYING
        ConnectionStatus2.RECONNECTING -> VpnStatus.RECONNECTING
        ConnectionStatus2.PAUSED -> VpnStatus.PAUSED
        else -> if (lastError != null) VpnStatus.FAILED else VpnStatus.DISCONNECTED
    },
    killSwitchEngaged,
    paused,
    countryCode,
)

/** VpnConnectionState's snapshots as [VpnState]s (VpnService2.state). */
val vpnStates: StateFlow<VpnState> = VpnConnectionState.snapshotFlow
    .map { it.toVpnState() }
    .stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, VpnConnectionState.snapshotFlow.value.toVpnState())
