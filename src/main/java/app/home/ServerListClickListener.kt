/*
 * Handles clicks on the all-connections screen. Action 0 pops the activity back stack; any other
 * value logs a refresh event, shows a toast and refreshes the child country list.
 */
package app.home

import app.shared.Analytics
import android.view.View
import de.blinkt.openvpn.feature.home.AllConnectionsFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import io.securevpn.android.R

class ServerListClickListener(
    private val fragment: AllConnectionsFragment,
    private val action: Int       // 0 → back, anything else → refresh tap
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) fragment.requireActivity().supportFragmentManager.popBackStack()
        else {
            Analytics.logEvent("server_list_refresh_tapped", null)
            // The event and toast still happen when the safe cast finds no CountryListFragment and
            // skips the refresh.
            VmpToast.show(fragment.requireContext(), "Refreshing servers…")
            (fragment.childFragmentManager.findFragmentById(R.id.allConnectionsContainer) as? CountryListFragment)?.manualRefresh()
        }
    }
}
