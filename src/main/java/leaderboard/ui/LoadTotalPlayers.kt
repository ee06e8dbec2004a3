/*
 * Fetches leaderboard stats on the IO dispatcher and posts the total player count to the view
 * model. Any error is ignored, so the previously posted value stays in place.
 */
package leaderboard.ui

import app.api.ApiError2
import app.api.SuccessResult
import app.api.fetchStats
import de.blinkt.openvpn.leaderboard.model.LeaderboardStatsResponse
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the total player count for the leaderboard.
 */
private suspend inline fun loadTotalPlayers(viewModel: LeaderboardViewModel) {
    val repository = viewModel.repository
    when (val r = withContext(Dispatchers.IO) { fetchStats(repository) }) {
        is SuccessResult -> {
            // The data is cast to LeaderboardStatsResponse, and a null total posts nothing;
            // postValue accepts calls from any thread.
            val total = (r.data as LeaderboardStatsResponse).getTotalPlayers()
            total?.let { viewModel.totalUsersLiveData.postValue(it.toLong()) }
        }

        is ApiError2 -> Unit
    }
}
