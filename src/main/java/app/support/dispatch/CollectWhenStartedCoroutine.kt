/*
 * Passes the fragment's view lifecycle owner, the STARTED state and a FetchStatus block to
 * VpnUtils.repeatOnLifecycle, tying collection to the view's lifecycle rather than the fragment's,
 * since the collectors touch the view binding.
 */
package app.support.dispatch

import androidx.lifecycle.Lifecycle
import app.support.VpnUtils
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment

internal suspend fun collectWhenStarted(fragment: SupportListFragment) {
    val lifecycle = fragment.viewLifecycleOwner
    VpnUtils.repeatOnLifecycle(lifecycle, Lifecycle.State.STARTED, FetchStatus(fragment))
}
