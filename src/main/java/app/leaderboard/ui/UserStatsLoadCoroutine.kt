/*
 * Fetches user stats on the IO dispatcher and sets userStats to UserStatsLoaded only when the
 * response carries non-null stats; null stats or a failed fetch both give UserStatsEmpty.
 */
package app.leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadUserStats(viewModel: LeaderboardViewModel) {
    when (val result = withContext(Dispatchers.IO) { viewModel.repository.fetchUserStats() }) {
        is LeaderboardResult.Success -> {
            viewModel.userStats.value = if (result.value.stats != null) LeaderboardState.UserStatsLoaded(result.value) else LeaderboardState.UserStatsEmpty
        }
        is LeaderboardResult.Failure -> {
            // User stats failure — show empty state.
            viewModel.userStats.value = LeaderboardState.UserStatsEmpty
        }
    }
}
