/*
 * Collects a flow derived from AppStateStore.state while the calling coroutine runs, passing each
 * value to VariantAStateCollector for the fragment.
 */
package app.home

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

import flows.MappedStateFlow

import kotlinx.coroutines.CoroutineScope

import store.AppStateStore
import kotlinx.coroutines.flow.distinctUntilChanged

class ReferralFlowCollector(private val fragment: HomeVariantAFragment,
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        distinctUntilChanged(MappedStateFlow(1, AppStateStore.state)).collect(VariantAStateCollector(fragment))
    }
}
