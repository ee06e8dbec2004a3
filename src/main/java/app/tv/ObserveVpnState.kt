package app.tv

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.tv.TvHomeFragment

/**
 * Collects VPN state only while the view lifecycle is at least STARTED, starting collection again
 * after each restart.
 */
internal suspend fun observeVpnState(fragment: TvHomeFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectVpnState(fragment) }
}
