package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the [domain] from the allowlist on the IO dispatcher and then
 * triggers a [ShieldViewModel.refresh].
 */
internal class AllowlistRemoveAndRefresh(
    private val viewModel: ShieldViewModel,
    private val domain: String,
) {
    suspend operator fun invoke() {
        // The removal completes before refresh, so the reloaded state no longer lists the domain.
        withContext(Dispatchers.IO) {
            AllowlistRemover(viewModel, domain).invoke()
        }
        viewModel.refresh()
    }
}
