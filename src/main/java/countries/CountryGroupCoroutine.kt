package countries

import app.serverlist2.connectCountry
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The launch block of a country group tap in the country list: [connectCountry] with its host callback. */
class CountryGroupCoroutine(
    private val fragment: CountryListFragment,
    private val onHome: (HomeFragment) -> Unit,
    private val name: String,
    private val group: CountryGroup,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = connectCountry(fragment, onHome, name, group)
}
