/*
 * Collects a flow derived from VpnConnectionState.snapshotFlow while the calling coroutine runs, passing each
 * value to VariantAStateCollector for the fragment. As the home's VPN status monitor, start() runs it
 * in the view's lifecycle scope and stop() ends it. As the home's resume collector, resume() follows
 * the state that its source gives from each resume on (see there).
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
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.StateFlow
import vpn.state.ConnectionSnapshot

class ReferralFlowCollector(private val fragment: HomeVariantAFragment,
    private val source: () -> Any? = { VpnConnectionState.snapshotFlow },
    private val onValue: (Any?) -> Any? = {},
    private val kind: Int = 1,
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

    /** The resume form's run, from one resume to the next. */
    private var resumeJob: Job? = null

    /**
     * The resume form (the home's resumeCollector): each resume follows [source]'s connection
     * state anew while the home has its view, through MappedStateFlow [kind], and hands each new
     * value to [onValue]. The state at the resume is not handed on: onResume draws it itself.
     */
    fun resume() {
        resumeJob?.cancel()
        @Suppress("UNCHECKED_CAST")
        val states = source() as? StateFlow<ConnectionSnapshot>
        resumeJob = if (states != null && fragment.view != null) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                MappedStateFlow(kind, states).distinctUntilChanged().drop(1).collect { onValue(it) }
            }
        } else {
            null
        }
    }
}
