/*
 * Runs StartedLifecycleCollector in a child coroutine each time the view lifecycle reaches
 * STARTED, and cancels it when the lifecycle drops below STARTED.
 */
package countrylist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlinx.coroutines.launch

suspend fun CountryListFragment.observeStartedLifecycle() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { StartedLifecycleCollector() }
    }
}
