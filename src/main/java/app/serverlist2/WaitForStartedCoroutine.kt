/*
 * Keeps the country list in step with the connected server by collecting
 * ConnectedServerStore.stateFlow while the view is at least STARTED. Each state is passed to the
 * fragment.
 */
package app.serverlist2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import vpn.state.ConnectedServerStore

suspend fun waitForStarted(fragment: CountryListFragment) {
    // Collection is cancelled when the view drops below STARTED and restarted on return. This call
    // suspends until the view lifecycle is destroyed.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        ConnectedServerStore.stateFlow.collect { state ->
            fragment.onConnectedStateChanged(state)
        }
    }
}

/** The launch block of CountryListFragment's view: [waitForStarted]. */
class WaitForStartedCoroutine(
    private val fragment: CountryListFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = waitForStarted(fragment)
}
