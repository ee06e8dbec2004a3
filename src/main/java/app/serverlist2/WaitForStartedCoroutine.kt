package app.serverlist2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import vpn.state.ConnectedServerStore

suspend fun waitForStarted(fragment: CountryListFragment) {
    // Collects only while the view is STARTED and restarts on each start; suspends until the view
    // is destroyed.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        ConnectedServerStore.stateFlow.collect { state ->
            fragment.onConnectedStateChanged(state)
        }
    }
}
