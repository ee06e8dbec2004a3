/*
 * Forwards straight to viewModel.loadLeaderboard(), adding no logic or error handling.
 */
package leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel

private suspend inline fun refreshLeaderboardThird(viewModel: LeaderboardViewModel) {
    viewModel.loadLeaderboard()
}
