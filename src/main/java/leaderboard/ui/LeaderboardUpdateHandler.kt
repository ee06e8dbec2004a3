/*
 * Applies values emitted for the leaderboard screen to the fragment's views, with caseIndex
 * choosing which kind of value one instance handles: list state, country filter availability,
 * stats overview, selected country, sort mode, toast message or player count. Each case casts the
 * value to the type it expects, so feeding an instance a value of another type throws
 * ClassCastException. In the list-state and stats-state cases, every branch sets the visibility of
 * every view in its group, so exactly one of progress, content, empty or error is shown whatever
 * state came before.
 */
package leaderboard.ui

import android.view.View
import util.NotificationUpdater
import de.blinkt.openvpn.leaderboard.model.UserStatsResponse
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import java.util.Locale

class LeaderboardUpdateHandler(
    private val fragment: LeaderboardFragment,
    private val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // An unknown subtype would match no branch and leave the views as they were.
                val state = value as LeaderboardViewState
                fragment.binding.apply {
                    when (state) {
                        is IdleState -> {
                            // Idle means nothing to show yet, so only the main spinner is visible.
                            rankingsProgress.visibility = View.VISIBLE
                            rankingsList.visibility = View.GONE
                            rankingsEmptyText.visibility = View.GONE
                            rankingsErrorLayout.visibility = View.GONE
                            appendProgress.visibility = View.GONE
                        }

                        is DisplayListState -> {
                            rankingsProgress.visibility = View.GONE
                            rankingsEmptyText.visibility = View.GONE
                            rankingsErrorLayout.visibility = View.GONE
                            rankingsList.visibility = View.VISIBLE
                            // The footer spinner is shown only while selectSelfEntry is true, and
                            // the entries go to the adapter in the same step.
                            appendProgress.visibility = if (state.selectSelfEntry) View.VISIBLE else View.GONE
                            fragment.rankingsAdapter.submitList(state.entries)
                        }

                        is EmptyState -> {
                            rankingsProgress.visibility = View.GONE
                            rankingsList.visibility = View.GONE
                            rankingsErrorLayout.visibility = View.GONE
                            appendProgress.visibility = View.GONE
                            rankingsEmptyText.visibility = View.VISIBLE
                            // messageRes is a string resource id, such as leaderboard_no_players
                            // after a search, so setText(Int) looks it up rather than showing the
                            // number.
                            rankingsEmptyText.setText(state.messageRes)
                        }

                        is ErrorState -> {
                            rankingsProgress.visibility = View.GONE
                            rankingsList.visibility = View.GONE
                            rankingsEmptyText.visibility = View.GONE
                            appendProgress.visibility = View.GONE
                            rankingsErrorLayout.visibility = View.VISIBLE
                            // Unlike the empty state, the error message is already a string and is
                            // set directly.
                            rankingsErrorText.text = state.message
                        }
                    }
                }
            }

            1 -> {
                val state = value as FilterRowsJobState
                when (state) {
                    is LoadingState -> {
                        // While countries load, the stored list is cleared and the filter row is
                        // hidden, so stale countries can't be picked.
                        fragment.rankings = emptyList<Any>()
                        fragment.binding.countryFilterLayout.visibility = View.GONE
                    }

                    is AvailableState -> {
                        fragment.rankings = state.countries
                        fragment.binding.countryFilterLayout.visibility = View.VISIBLE
                    }
                }
            }

            2 -> {
                val state = value as StatsUiState
                val rankingsAdapter = fragment.rankingsAdapter
                fragment.binding.apply {
                    when (state) {
                        is StatsLoadingState -> {
                            progressOverview.visibility = View.VISIBLE
                            layoutOverviewLoggedOut.visibility = View.GONE
                            layoutOverviewContent.visibility = View.GONE
                        }

                        is UnavailableState -> {
                            progressOverview.visibility = View.GONE
                            layoutOverviewContent.visibility = View.GONE
                            layoutOverviewLoggedOut.visibility = View.VISIBLE
                            // Without stats there is no own entry to mark, so the adapter
                            // highlight is cleared.
                            rankingsAdapter.setHighlight(null, null)
                        }

                        is ContentState -> {
                            progressOverview.visibility = View.GONE
                            layoutOverviewLoggedOut.visibility = View.GONE
                            layoutOverviewContent.visibility = View.VISIBLE
                            val userStatsResponse = state.data
                            fragment.bindStats(userStatsResponse)
                            // The highlight takes the user's identifier and rank, and the rank is
                            // null whenever stats is null.
                            rankingsAdapter.setHighlight(
                                userStatsResponse.identifier(),
                                userStatsResponse.stats?.rank
                            )
                        }
                        is StatsEmptyState -> {
                            progressOverview.visibility = View.GONE
                            layoutOverviewLoggedOut.visibility = View.GONE
                            layoutOverviewContent.visibility = View.VISIBLE
                            // A default-constructed response is bound so the overview shows
                            // default values instead of those left from an earlier ContentState.
                            fragment.bindStats(UserStatsResponse())
                            rankingsAdapter.setHighlight(null, null)
                        }

                    }
                }
            }

            3 -> {
                // A null country means the global leaderboard, which is stored as null in
                // lastQuery too.
                val selectedCountry = value as String?
                fragment.lastQuery = selectedCountry
                if (selectedCountry == null) {
                    fragment.binding.filterCountryText.setText(R.string.leaderboard_global)
                    fragment.binding.filterFlagText.text = "🌐"
                } else {
                    fragment.binding.filterCountryText.text = selectedCountry
                    // For a named country, the label shows the value as given and the flag is
                    // derived from that same string.
                    fragment.binding.filterFlagText.text = NotificationUpdater.countryFlag(selectedCountry)
                }
            }

            4 -> {
                val sortMode = value as SortMode
                fragment.binding.sortLabelText.setText(sortMode.label)
                // The scope label is shown for every sort mode except RANK.
                fragment.binding.sortScopeText.visibility = if (sortMode != SortMode.RANK) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            5 -> {
                val message = value as String?
                if (message != null) {
                    VmpToast.show(fragment.requireContext(), message)
                }
            }

            else -> {
                // Every caseIndex outside 0 to 5 lands here and expects a Long, or null, which
                // leaves both texts unchanged.
                val playerCount = value as Long?
                if (playerCount != null) {
                    // Locale.US with "%,d" groups digits with commas on any device; for example,
                    // 1234567 becomes "1,234,567" before it is put into the players-count string.
                    fragment.currentQuery = fragment.getString(
                        R.string.leaderboard_players_count,
                        String.format(Locale.US, "%,d", playerCount.toInt())
                    )
                    fragment.binding.apply {
                        // The same formatted text is kept in currentQuery and shown in both count
                        // views.
                        playerCountText.text = fragment.currentQuery
                        rankingsCountText.text = fragment.currentQuery
                    }
                }
            }
        }
    }
}
