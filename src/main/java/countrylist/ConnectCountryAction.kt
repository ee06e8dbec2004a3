/*
 * Handles a connect tap on a country: it reads a status flag inside withContext, stops unless x()
 * holds, then either hands the group to a connect host or opens the paywall. Hosts are tried in
 * order: the parent as HomeFragment, the parent as HomeHost, the grandparent as HomeHost, then the
 * first HomeHost among the activity's fragments.
 */
package countrylist

import aj.m0_2
import app.home.HomeHost
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlinx.coroutines.withContext
import premium.AppHelpers

suspend fun CountryListFragment.connectCountryAction(
    onConnect: (HomeFragment) -> Unit,
    countryName: String,
    group: CountryGroup,
) {
    val context = requireContext().applicationContext
    val isPremium = withContext(m0_2.b) { PremiumStatusCheck(context) }
    // Checked after the suspending lookup returns, so the fragment calls below run only if x()
    // still holds at that point.
    if (!x()) return

    if (isPremium) {
        // Hand the connect to the home screen, or else to the nearest connect host
        val parentFragment = parentFragment
        if (parentFragment is HomeFragment) {
            // This path skips the toast and the Q() call that the HomeHost path makes.
            onConnect.invoke(parentFragment)
            return
        }
        
        var connectHost: HomeHost?
        try {
            connectHost = when {
                parentFragment is HomeHost -> parentFragment
                else -> (parentFragment?.parentFragment as? HomeHost)
                    ?: requireActivity().supportFragmentManager.fragments
                        .firstOrNull { it is HomeHost } as? HomeHost
            }
        } catch (e: Exception) {
            android.util.Log.w("CountryListFragment", "findConnectHost failed: ${e.message}")
            // Any exception during the lookup, such as requireActivity on a detached fragment,
            // falls into the host-not-found error branch below.
            connectHost = null
        }

        if (connectHost != null) {
            VmpToast.show(requireContext(), "Connecting to $countryName...")
            connectHost.onCountryClicked(group, "country_list")
            requireActivity().supportFragmentManager.Q()
        } else {
            android.util.Log.e("CountryListFragment", "No connect host found — cannot delegate connect")
            VmpToast.show(requireContext(), "Unable to connect — host not found", VmpToastType.ERROR)
        }
    } else {
        // Signed out: paywall first, login follows from there
        android.util.Log.i("CountryListFragment", "[VMP][Premium] connect tap while signed out → paywall, then login (list stays open, no toast)")
        AppHelpers.launchPaywall(requireContext(), "server_list_connect")
    }
}
