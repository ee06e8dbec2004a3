/*
 * Loads the cached store and passes the unblocking of one domain to its unblockDomain method.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

/**
 * Unblocks a domain.
 */
internal class CustomListUpdater(
    private val viewModel: ShieldViewModel,
    private val value: String,
) {
    suspend operator fun invoke() {
        val os = viewModel.getCachedOrLoad()
        os.unblockDomain(value)
    }
}
