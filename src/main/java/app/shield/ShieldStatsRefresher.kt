package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes ShieldViewModel state: reloads all statistics on the IO
 * dispatcher and publishes the new [LoadHistoryJob].
 */
internal class ShieldStatsRefresher(private val viewModel: ShieldViewModel) {

    suspend operator fun invoke() {
        // Only the load runs on IO. The new state is published back on the caller's context.
        val newState = withContext(Dispatchers.IO) {
            ShieldStatsLoader(viewModel).invoke()
        }
        viewModel.mutableState.value = newState
    }
}
