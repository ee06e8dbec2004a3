/*
 * Collects a flow derived from AppStateStore.state while the calling coroutine runs, passing each
 * value to VariantAStateCollector for the fragment.
 */
package app.home

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

import flows.MappedStateFlow

import kotlinx.coroutines.CoroutineScope

import store.AppStateStore

class ReferralFlowCollector(private val fragment: HomeVariantAFragment,
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dj.f1_2.d(MappedStateFlow(1, AppStateStore.state)).collect(VariantAStateCollector(fragment))
    }
}
