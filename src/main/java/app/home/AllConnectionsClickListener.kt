/*
 * One listener class serves two controls of AllConnectionsFragment, chosen by the action number
 * fixed at construction. The back action leaves the screen, and any other value refreshes the
 * embedded list in place.
 */
package app.home

import android.view.View
import app.analytics.Analytics
import de.blinkt.openvpn.feature.home.AllConnectionsFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import io.securevpn.android.R

// Click listener for AllConnectionsFragment: action 0 pops the back stack, any
// other action reloads the embedded country list.
internal class AllConnectionsClickListener(
    private val host: AllConnectionsFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only 0 means back. Every other value, negatives included, takes the refresh branch.
        when (action) {
            0 -> host.requireActivity().supportFragmentManager.popBackStack()
            else -> {
                // Log the tap, show a short toast as feedback and reload the list.
                Analytics.logEvent("server_list_refresh_tapped", null)
                // The toast still shows when allConnectionsContainer holds no CountryListFragment.
                // The as? cast then gives null and the reload is skipped.
                VmpToast.show(host.requireContext(), "Refreshing servers…")
                (host.childFragmentManager.findFragmentById(R.id.allConnectionsContainer) as? CountryListFragment)
                    ?.reloadList()
            }
        }
    }
}
