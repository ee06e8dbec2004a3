package leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The rankings' next page, launched on the view model's scope (LeaderboardClickListener case 6). */
class FetchMoreJob(
    private val viewModel: LeaderboardViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadMore()
}
