/*
 * Asks the repository to reload tickets, with no status, loading flag or event update, unlike
 * refreshList.
 */
package app.support.dispatch

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel

internal suspend fun reloadList(viewModel: SupportListViewModel) {
    viewModel.repository.reloadTickets()
}
