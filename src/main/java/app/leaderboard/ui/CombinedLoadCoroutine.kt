/*
 * Loads one page of the combined leaderboard using the view model's current page and cursor,
 * fetching on the IO dispatcher. On success it hands the entries, hasMore and totalUsers to
 * applyPage; on failure it publishes the error.
 */
package app.leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCombined(viewModel: LeaderboardViewModel) {
    viewModel.isLoading = true
    viewModel.setLoading(true)
    when (val result = withContext(Dispatchers.IO) { viewModel.repository.fetchCombined(viewModel.page, viewModel.cursor) }) {
        is LeaderboardResult.Success -> {
            viewModel.applyPage(
                entries = result.value.leaderboard,
                hasMore = result.value.hasMore,
                totalUsers = result.value.totalUsers,
            )
            viewModel.setLoading(false)
        }
        is LeaderboardResult.Failure -> {
            viewModel.errors.value = result.error
            viewModel.setLoading(false)
        }
    }
    // The isLoading flag is cleared only after either branch has updated state, so it stays set
    // while applyPage runs.
    viewModel.isLoading = false
}
