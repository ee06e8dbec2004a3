package killswitch

import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import vpn.state.VpnConnectionState

/** Collects the connection snapshots into an emitter bound to [handler] (KillSwitchController.init launches it). */
class StateHandlerCoroutine(
    private val handler: Handler,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend {
            // Each snapshot reaches the emitter, which hands it to the controller's thread; kinds 1
            // and 2 arm the network and revocation guards while connected and disarm them after.
            scope.launch { VpnConnectionState.snapshotFlow.collect(ConnectionStateEmitter(handler, 1)) }
            scope.launch { VpnConnectionState.snapshotFlow.collect(ConnectionStateEmitter(handler, 2)) }
            VpnConnectionState.snapshotFlow
                .collect(ConnectionStateEmitter(handler, 0))
        }.startCoroutineUninterceptedOrReturn(continuation)
}
