package leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend inline fun refreshLeaderboardFourth(viewModel: LeaderboardViewModel) {
    // Same body as the other three refresh functions: only loadLeaderboard.
    viewModel.loadLeaderboard()
}

/** The leaderboard screen's first load (LeaderboardFragment launches it), as a coroutine body. */
class RefreshLeaderboardFourth(
    private val viewModel: LeaderboardViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refreshLeaderboardFourth(viewModel)
}
