package app.home

import app.state.ConnectionStateStore
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting, and every state goes to the one ProtocolSyncCollector built for this
 * call.
 */
suspend fun variantAStateCollector(fragment: HomeVariantAFragment, scope: CoroutineScope) {
    ConnectionStateStore.stateFlow.collect(
        ProtocolSyncCollector(
            fragment,
            scope))
}
