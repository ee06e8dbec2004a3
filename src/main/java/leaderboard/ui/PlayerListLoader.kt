/*
 * Builds the player list on the Default dispatcher from the sorted key, the unfiltered list and
 * the helper, then passes exactly one value to the view model's playersState.h. An empty list
 * yields a CurveBuilder holding a message chosen by whether a filter is active. Otherwise the
 * result is a ConnectStateRegistry with the players, showAll and the expanded state.
 */
package leaderboard.ui

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerListLoader(private val `this$0`: LeaderboardViewModel, private val `$showAll`: Boolean, private val `$sorted`: String, private val `$unfiltered`: ArrayList<*>, private val `$helper`: PlayerListHelper) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until building finishes, so the result is delivered back on the
        // caller's dispatcher.
        val players = withContext(Dispatchers.Default, PlayerListBuilder(`$sorted`, `$unfiltered`, `$helper`, `this$0`))
        `this$0`.playersState.h(if (players.isEmpty()) {
            val emptyRes = if (`this$0`.activeFilter != null) R.string.leaderboard_no_players else R.string.leaderboard_no_players_yet
            CurveBuilder(emptyRes)
        } else {
            ConnectStateRegistry(players, `$showAll`, `this$0`.expanded)
        })
    }
}
