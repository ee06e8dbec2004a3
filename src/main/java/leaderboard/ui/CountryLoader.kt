/*
 * Fetches countries through the view model's repository on the IO dispatcher and reports exactly
 * one outcome to countriesState.h.
 */
package leaderboard.ui

import androidx.recyclerview.widget.ListOrderComparator
import de.blinkt.openvpn.leaderboard.model.CountriesResponse
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import leaderboard.data.ApiFailure
import leaderboard.data.ApiSuccess
import leaderboard.data.CountriesRequest

class CountryLoader(private val `this$0`: LeaderboardViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val r = withContext(Dispatchers.IO, CountriesRequest(`this$0`.repository))) {
            is ApiSuccess -> {
                // Countries with a null or blank code are dropped and the rest are ordered with
                // ListOrderComparator(10). A null list counts as empty.
                val countries = (r.data as CountriesResponse).countries
                    ?.filter { !it.code.isNullOrBlank() }
                    ?.sortedWith(ListOrderComparator(10))
                    ?: emptyList()
                // An empty result and a failed request both produce SheetEvent, so whoever reads
                // countriesState cannot tell "no countries" from an error.
                `this$0`.countriesState.h(if (countries.isNotEmpty()) CountryList(countries) else SheetEvent)
            }
            is ApiFailure -> {
                `this$0`.countriesState.h(SheetEvent)
            }
        }
    }
}
