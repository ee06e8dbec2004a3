package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unblocks the [value] domain on the IO dispatcher and then triggers
 * [ShieldViewModel.refresh] to rebuild state.
 */
internal class CustomListUpdateAndRefresh(
    private val viewModel: ShieldViewModel,
    private val value: String,
) {
    suspend operator fun invoke() {
        // Unblocking completes on IO before refresh, so the rebuilt state reflects it.
        withContext(Dispatchers.IO) {
            CustomListUpdater(viewModel, value).invoke()
        }
        viewModel.refresh()
    }
}
