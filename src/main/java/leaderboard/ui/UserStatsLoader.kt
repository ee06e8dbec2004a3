/*
 * Requests the current user's stats on the IO dispatcher and passes exactly one value to
 * userStatsState.h.
 */
package leaderboard.ui

import de.blinkt.openvpn.leaderboard.model.UserStatsResponse
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import leaderboard.data.ApiFailure
import leaderboard.data.ApiSuccess
import leaderboard.data.UserStatsRequest

class UserStatsLoader(private val `this$0`: LeaderboardViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val r = withContext(Dispatchers.IO, UserStatsRequest(`this$0`.repository))) {
            is ApiSuccess -> {
                val resp = r.data as UserStatsResponse
                // The whole response is wrapped in MessageEntry only when stats is non-null. A
                // response without stats and a failed request both give DateSeparator, so the two
                // cases look the same downstream.
                `this$0`.userStatsState.h(if (resp.stats != null) MessageEntry(resp) else DateSeparator)
            }
            is ApiFailure -> {
                `this$0`.userStatsState.h(DateSeparator)
            }
        }
    }
}
