// LeaderboardUpdateHandler's lines that wait on members of another version of the leaderboard view
// model and its states. This file is on left-out.txt; each piece goes back at the place named.
import de.blinkt.openvpn.leaderboard.model.UserStatsResponse

// invoke, case 5, after the toast (the view model's selectedEntryLiveData: another version)
                    fragment.viewModel.selectedEntryLiveData.h(null)
