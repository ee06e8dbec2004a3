/*
 * Fetches country buckets on the IO dispatcher and publishes them to the view model's countries
 * state: CountriesLoaded for a non-empty cleaned list, otherwise CountriesEmpty.
 */
package app.leaderboard.ui

import androidx.recyclerview.widget.ListOrderComparator
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCountries(viewModel: LeaderboardViewModel) {
    when (val result = withContext(Dispatchers.IO) { viewModel.repository.fetchCountries() }) {
        is LeaderboardResult.Success -> {
            // Drop buckets whose `code` is null or blank, then sort.
            val countries = result.value.countries
                ?.filter { !it.code.isNullOrBlank() }
                ?.sortedWith(ListOrderComparator(10))
                .orEmpty()
            // A null countries list, or one in which every code is null or blank, becomes empty
            // through orEmpty and shows CountriesEmpty rather than an empty loaded list.
            viewModel.countries.value = if (countries.isNotEmpty()) {
                LeaderboardState.CountriesLoaded(countries)
            } else {
                LeaderboardState.CountriesEmpty
            }
        }
        is LeaderboardResult.Failure -> {
            // Countries failure — show empty state.
            viewModel.countries.value = LeaderboardState.CountriesEmpty
        }
    }
}
