package leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The refresh's countries load, on the view model's scope (LeaderboardClickListener case 1). */
class FetchCountriesJob(
    private val viewModel: LeaderboardViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadCountries()
}
