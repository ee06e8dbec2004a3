/*
 * Handles a tap on a country in the list. It checks premium status off the main thread and sends a
 * failed check to the paywall. Otherwise it hands the chosen group to a HomeFragment parent or to
 * the first CountryGroupCallback host it finds, closing the list in that case.
 */
package app.serverlist2

import android.util.Log
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import app.home.CountryGroupCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.premium.ViewHelpers
import util.AppLog
suspend fun connectCountry(
    fragment: CountryListFragment,
    onHomeFragment: (HomeFragment) -> Unit,
    countryName: String,
    group: CountryGroup
) {
    // The application context is taken before suspending because requireContext throws once the
    // fragment is no longer attached.
    val appCtx = fragment.requireContext().applicationContext
    val vpnAvailable = withContext(Dispatchers.IO) {
        tryCheckPremiumStatus(appCtx, "CountryListFragment")
    }
    // The fragment may have been detached while the check ran, and the later require calls would
    // then throw, so the function quietly stops.
    if (!fragment.isAdded) return
    if (!vpnAvailable) {
        // Keep the server list open after paywall dismissal.
        Log.i(
            "CountryListFragment",
            "[VMP][Premium] connect tap while signed out → paywall, then login (list stays open, no toast)"
        )
        ViewHelpers.openPaywall(fragment.requireContext(), "server_list_connect")
        return
    }
    // Prefer the fragment's direct parent when it is HomeFragment.
    val directParent = fragment.parentFragment
    // A HomeFragment parent is handled only through the lambda, with no toast and no back-stack
    // pop.
    if (directParent is HomeFragment) {
        onHomeFragment(directParent)
        return
    }
    val connectHost =
        try {
            // The search tries the direct parent, then the grandparent, then the first fragment in
            // the activity's manager that implements the callback, and the first match wins.
            fragment.parentFragment as? CountryGroupCallback
                ?: (fragment.parentFragment?.parentFragment as? CountryGroupCallback)
                ?: fragment.requireActivity().supportFragmentManager.fragments
                    .firstOrNull { it is CountryGroupCallback } as? CountryGroupCallback
        } catch (e: Exception) {
            // A lookup failure, such as requireActivity throwing, is logged and treated the same
            // as finding no host.
            AppLog.w("findConnectHost failed: ", e.message, "CountryListFragment")
            null
        }
    if (connectHost != null) {
        VmpToast.show(fragment.requireContext(), "Connecting to $countryName...")
        connectHost.onGroupSelected(group, "country_list")
        // The activity's top back-stack entry is popped only after the group has been handed to
        // the host.
        fragment.requireActivity().supportFragmentManager.popBackStack()
    } else {
        // No CountryGroupCallback host was found: log an error and show an error toast.
        Log.e(
            "CountryListFragment",
            "No connect host found — cannot delegate connect"
        )
        VmpToast.show(
            fragment.requireContext(),
            "Unable to connect — host not found",
            VmpToastType.ERROR
        )
    }
}
