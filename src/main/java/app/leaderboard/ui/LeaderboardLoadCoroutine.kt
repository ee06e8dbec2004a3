/*
 * Builds the filtered leaderboard page on the Default dispatcher through loadLeaderboardPage, then
 * publishes it to the view model's state. An empty result gives Empty with a message chosen by the
 * filter; otherwise Loaded carries the entries, premiumOnly and hasMore.
 */
package app.leaderboard.ui

import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadLeaderboard(
    viewModel: LeaderboardViewModel,
    premiumOnly: Boolean,
    query: String,
    entries: ArrayList<LeaderboardEntry>,
    listener: LeaderboardListener,
) {
    // Build the page off the Main dispatcher.
    val filtered = withContext(Dispatchers.Default) {
        loadLeaderboardPage(query, entries, listener, viewModel)
    }
    // The empty-state message depends on whether a filter is active.
    viewModel.state.value = if (filtered.isEmpty()) {
        // For example, no results with a null filter shows leaderboard_no_players_yet, while any
        // non-null filter shows leaderboard_no_players.
        val emptyMessageRes = if (viewModel.filter != null) {
            R.string.leaderboard_no_players
        } else {
            R.string.leaderboard_no_players_yet
        }
        LeaderboardState.Empty(emptyMessageRes)
    } else {
        // hasMore is read from the view model when the state is published, not passed in by the
        // caller.
        LeaderboardState.Loaded(filtered, premiumOnly, viewModel.hasMore)
    }
}
