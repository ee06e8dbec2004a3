/*
 * Wraps a single call to HomeVariantAFragment.resolveAndConnect, passing the fragment, refresh
 * flag and onDone callback through unchanged.
 */
package app.home

import android.content.Context
import connecttarget.ServerLocation2
import de.blinkt.openvpn.feature.home.HomeVariantAFragment

class ProtocolRefreshTask(
    private val fragment: HomeVariantAFragment,
    private val refresh: Boolean,
    private val onDone: (Context) -> ServerLocation2?,
) {
    suspend fun run() = HomeVariantAFragment.resolveAndConnect(fragment, refresh, onDone)
}
