package leaderboard.ui

import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import io.securevpn.android.R

/** What the leaderboard screen shows: the rankings list, the stats strip and the country list. */
abstract class LeaderboardViewState

/** The state of the stats strip above the rankings. */
abstract class StatsUiState : LeaderboardViewState()

/** The state of the country filter's list. */
abstract class CountrySelection : LeaderboardViewState()

/** The country list's state under the name the update handler gives it. */
typealias FilterRowsJobState = CountrySelection

object StatsLoadingState : StatsUiState()

/** The signed-in user's stats response held no stats. */
object StatsEmptyState : StatsUiState()

/** The rows to show, after the search and the sort. */
data class DisplayListState(
    @JvmField val entries: List<RankingRow>,
    @JvmField val selectSelfEntry: Boolean,
    @JvmField val totalUsers: Long?,
) : LeaderboardViewState()

/** The field the rankings are sorted by; a menu item's id is its ordinal. */
enum class SortMode(@JvmField val labelResId: Int, private val field: (LeaderboardEntry) -> Int?) {
    RANK(R.string.leaderboard_sort_rank, { it.rank }),
    LOYALTY(R.string.leaderboard_stat_loyalty, { it.breakdown?.loyaltyPoints }),
    REWARDS(R.string.leaderboard_stat_rewards, { it.breakdown?.rewardPoints }),
    SHARES(R.string.leaderboard_stat_shares, { it.breakdown?.sharePoints }),
    GAME(R.string.leaderboard_stat_game, { it.breakdown?.gameScore });

    val label: Int get() = labelResId

    /** The entry's value of this field; a missing value counts as 0. */
    fun valueOf(entry: LeaderboardEntry): Int = field(entry) ?: 0

    companion object
}

/** Filters the entries by the search query and sorts them (see [FilterRowsJob]). */
@Suppress("UNCHECKED_CAST")
fun processEntries(entries: ArrayList<LeaderboardEntry>, sortMode: SortMode, query: String?): List<RankingRow> =
    FilterRowsJob(query, entries, sortMode, null, null).invokeSuspend(Unit) as List<RankingRow>
