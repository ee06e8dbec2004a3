/*
 * Follows the same two-action pattern as the country-list listener, but the refresh goes through
 * the SearchFragment's viewModel rather than a child fragment.
 */
package app.home

import android.view.View
import app.analytics.Analytics
import de.blinkt.openvpn.feature.home.SearchFragment
import de.blinkt.openvpn.ui.VmpToast

// Click listener for SearchFragment: action 0 pops the back stack, any other
// action reloads the server list through the view model.
internal class SearchRefreshClickListener(
    private val host: SearchFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only 0 pops the back stack, and any other value refreshes.
        when (action) {
            0 -> host.requireActivity().supportFragmentManager.popBackStack()
            else -> {
                // Log the tap, show a short toast as feedback and reload the list.
                Analytics.logEvent("server_list_refresh_tapped", null)
                // No fragment lookup is needed here, so every refresh tap reaches
                // refreshServers().
                VmpToast.show(host.requireContext(), "Refreshing servers…")
                (host.viewModel).refreshServers()
            }
        }
    }
}
