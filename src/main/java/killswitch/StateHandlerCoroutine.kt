package killswitch

import android.os.Handler
import app.flow.mapState
import vpn.state.VpnConnectionState

/** Collects the mapped connection state into an emitter bound to [handler]. */
private suspend fun StateHandlerCoroutine(
    handler: Handler,
) {
    // Each snapshot is reduced to whether its status holds a VPN connection before it reaches the
    // emitter.
    VpnConnectionState.snapshotFlow
        .mapState { connectionStatus.holdsVpnConnection() }
        .collect(ConnectionStateEmitter(handler, 0))
}
