/*
 * Loads one leaderboard page on the IO dispatcher using the view model's pageLimit and filterCode.
 * A success is handed to onPageLoaded with the rows, the hasMore flag and the total user count,
 * and a failure is handed to errorMessage.h.
 */
package leaderboard.ui

import de.blinkt.openvpn.leaderboard.model.CombinedResponse
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import leaderboard.data.ApiFailure
import leaderboard.data.ApiSuccess
import leaderboard.data.CombinedRequest

class LeaderboardPageLoader(private val `this$0`: LeaderboardViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // isFetching and the loading state are both raised before the request. Each result branch
        // then clears loading itself.
        `this$0`.isFetching = true
        `this$0`.setLoading(true)
        when (val r = withContext(Dispatchers.IO, CombinedRequest(`this$0`.repository, `this$0`.pageLimit, `this$0`.filterCode))) {
            is ApiSuccess -> {
                val combined = r.data as CombinedResponse
                // The page data reach the view model before loading is switched off.
                `this$0`.onPageLoaded(combined.leaderboard, combined.hasMore, combined.totalUsers)
                `this$0`.setLoading(false)
            }
            is ApiFailure -> {
                `this$0`.errorMessage.h(r.error)
                `this$0`.setLoading(false)
            }
        }
        // isFetching drops back to false only after either branch has handled the result.
        `this$0`.isFetching = false
    }
}
