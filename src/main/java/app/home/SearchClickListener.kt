/*
 * Handles search-screen taps by a fixed action code. Code 0 calls getSupportFragmentManager().Q()
 * on fragment.W(). Any other code logs a refresh event, shows a toast through fragment.Y() and
 * asks the viewModel to refresh servers.
 */
package app.home

import android.view.View

import de.blinkt.openvpn.feature.home.SearchFragment
import de.blinkt.openvpn.ui.VmpToast

import app.shared.Analytics

class SearchClickListener(
    val fragment: SearchFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> fragment.W().getSupportFragmentManager().Q()
            else -> {
                Analytics.logEvent("server_list_refresh_tapped", null)
                VmpToast.show(fragment.Y(), "Refreshing servers…")
                fragment.viewModel.refreshServers()
            }
        }
    }
}
