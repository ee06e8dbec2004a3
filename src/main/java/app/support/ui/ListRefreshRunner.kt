package app.support.ui

import app.network.NetworkError
import app.support.ResultFailure
import app.support.ResultSuccess

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel

internal suspend fun SupportListViewModel.listRefreshRunner() {
    when (val refresh = repo.refreshTicketList()) {
        is ResultSuccess -> refreshState.value = RefreshMode.SUCCESS

        is ResultFailure -> {
            // A network error only counts as offline when the device has no connection.
            refreshState.value = OfflineFailure(refresh.error is NetworkError && !isOnline())
        }
    }
    // Cleared after either outcome, so the spinner stops whether the refresh succeeded or failed.
    isRefreshing.value = false
}
