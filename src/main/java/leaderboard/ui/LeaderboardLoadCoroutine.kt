/*
 * Builds the leaderboard list state by running FilterRowsJob on the query, rankings, sort mode and
 * view model inside withContext. It then passes stateLiveData.h either an empty-state message or
 * the filtered rows.
 */
package leaderboard.ui

import bj.n0_2
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import io.securevpn.android.R
import kotlinx.coroutines.withContext

class LeaderboardLoadCoroutine(
    private val viewModel: LeaderboardViewModel,
    private val includeSelf: Boolean,
    private val searchQuery: String?,
    private val rankings: ArrayList<LeaderboardEntry>,
    private val sortMode: SortMode
) {
    suspend fun loadCoroutine() {
        val filtered = withContext(n0_2.a) {
            FilterRowsJob(searchQuery, rankings, sortMode, viewModel)
        }
        viewModel.stateLiveData.h(
            if (filtered.isEmpty()) {
                EmptyState(
                    if (viewModel.searchQuery != null) {
                        R.string.leaderboard_no_players
                    } else {
                        R.string.leaderboard_no_players_yet
                    }
                )
            } else {
                RowsContentState(
                    rows = filtered,
                    includeSelf = includeSelf,
                    appending = viewModel.hasMore,
                )
            }
        )
    }
}
