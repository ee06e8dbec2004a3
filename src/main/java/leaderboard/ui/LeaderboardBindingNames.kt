/*
 * Gives views of an ActivityLeaderboardBinding second names as extension getters. Each getter
 * returns the binding's own view on every read and keeps no state, so pointing a name at another
 * view only means changing its line here.
 */
package leaderboard.ui

import de.blinkt.openvpn.databinding.ActivityLeaderboardBinding

// LeaderboardUpdateHandler names the views of activity_leaderboard otherwise than its binding
// does; these are the binding's views under the handler's names.
val ActivityLeaderboardBinding.rankingsProgress get() = progressRankings
val ActivityLeaderboardBinding.rankingsList get() = rvRankings
val ActivityLeaderboardBinding.rankingsEmptyText get() = tvRankingsEmpty
val ActivityLeaderboardBinding.rankingsErrorLayout get() = layoutRankingsError
val ActivityLeaderboardBinding.rankingsErrorText get() = tvRankingsError
val ActivityLeaderboardBinding.appendProgress get() = progressAppend
val ActivityLeaderboardBinding.countryFilterLayout get() = layoutCountryFilter
val ActivityLeaderboardBinding.filterCountryText get() = tvFilterCountry
val ActivityLeaderboardBinding.filterFlagText get() = tvFilterFlag
val ActivityLeaderboardBinding.sortLabelText get() = tvSortLabel
val ActivityLeaderboardBinding.sortScopeText get() = tvSortScope
/**
 * playerCountText and rankingsCountText stand for two different views, tvPlayerCount and
 * tvPlayersRankingCount, so the names must not be swapped.
 */
val ActivityLeaderboardBinding.playerCountText get() = tvPlayerCount
val ActivityLeaderboardBinding.rankingsCountText get() = tvPlayersRankingCount
