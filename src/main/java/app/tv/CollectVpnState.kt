/*
 * Stopping the forwarding of VpnService2 state to the fragment requires cancelling the caller's
 * coroutine.
 */
package app.tv

import de.blinkt.openvpn.tv.TvHomeFragment
import vpn.VpnService2

/** Renders every VPN state change on the home fragment; never returns. */
internal suspend fun collectVpnState(fragment: TvHomeFragment) {
    VpnService2.state.collect { state -> fragment.render(state) }
}
