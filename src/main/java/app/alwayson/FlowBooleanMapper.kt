package app.alwayson

import vpn.state.VpnConnectionState
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the kill-switch flag of each VPN state. */
class FlowBooleanMapper(
    private val delegate: FlowCollector<Boolean>,
    private val kind: Int,
) : FlowCollector<VpnConnectionState> {
    /**
     * Every state is forwarded, repeats included; filtering happens downstream.
     */
    override suspend fun emit(value: VpnConnectionState): Unit = delegate.emit(value.killSwitchEngaged)
}
