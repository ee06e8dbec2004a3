/*
 * Collects a flow derived from VpnConnectionState.snapshotFlow while the calling coroutine runs, passing each
 * value to VariantAStateCollector for the fragment. As the home's VPN status monitor, start() runs it
 * in the view's lifecycle scope and stop() ends it.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import de.blinkt.openvpn.feature.home.HomeVariantAFragment

import flows.MappedStateFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import vpn.state.VpnConnectionState
import kotlinx.coroutines.flow.distinctUntilChanged

class ReferralFlowCollector(private val fragment: HomeVariantAFragment,
    ) : suspend (CoroutineScope) -> Unit {
    /** The monitor's run between start() and stop(). */
    private var job: Job? = null

    override suspend fun invoke(scope: CoroutineScope) {
        MappedStateFlow(1, VpnConnectionState.snapshotFlow).distinctUntilChanged().collect(VariantAStateCollector(fragment))
    }

    /** A connect (re)starts the monitor while the home has a view. */
    fun start() {
        job?.cancel()
        job = if (fragment.view != null) fragment.viewLifecycleOwner.lifecycleScope.launch(block = this) else null
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
