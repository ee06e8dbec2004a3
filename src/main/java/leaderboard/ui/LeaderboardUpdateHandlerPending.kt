// LeaderboardUpdateHandler's lines that wait on members of another version of the leaderboard view
// model and its states. This file is on left-out.txt; each piece goes back at the place named.
import de.blinkt.openvpn.leaderboard.model.UserStatsResponse

// invoke, case 2, after ContentState (StatsEmptyState: missing)
                        is StatsEmptyState -> {
                            progressOverview.visibility = View.GONE
                            layoutOverviewLoggedOut.visibility = View.GONE
                            layoutOverviewContent.visibility = View.VISIBLE
                            // Content stays visible but is bound to a default-constructed
                            // response, and any highlight is cleared.
                            fragment.bindStats(UserStatsResponse())
                            rankingsAdapter.setHighlight(null, null)
                        }

// invoke, case 5, after the toast (the view model's selectedEntryLiveData: another version)
                    fragment.viewModel.selectedEntryLiveData.h(null)
