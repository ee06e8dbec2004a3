/*
 * Asks the repository to refresh the unread count and ignores the result.
 */
package app.support.ui

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel

internal suspend fun SupportListViewModel.listReloadRunner() {
    repo.refreshUnreadCount()
}
