package app.home

// The other variant-A version's state collection (ConnectionStateStore.stateFlow into ProtocolSyncCollector, both missing or
// left out); this file is on left-out.txt. The built home's collector is the class VariantAStateCollector beside it.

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
