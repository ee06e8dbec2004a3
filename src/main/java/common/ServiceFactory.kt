package common

import androidx.fragment.app.DialogFragment
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment
import leaderboard.ui.CountryListItem

/**
 * The country picker's choice (kind 7): the leaderboard shows the picked country's ranks (every
 * country for the first row) and the picker closes.
 */
class ServiceFactory(private val target: Any, private val kind: Int, private val host: Any) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        (target as LeaderboardFragment).getViewModel().selectCountry((item as CountryListItem).getCountryCode())
        (host as DialogFragment).dismiss()
    }
}
