/*
 * Runs when the display protocol may have changed. The label/detail pair is loaded off the main
 * thread, and the button is always updated. pendingMapSelection records the last applied label, so
 * a repeat call with the same label stops after the button.
 */
package app.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnProtocols

/** syncDisplayProtocol's launch (applydisplayprotocol below). */
class ApplyDisplayProtocol(private val fragment: HomeVariantAFragment, private val force: Boolean, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.applydisplayprotocol(force, context)
}

// Reads the display protocol pair on the IO dispatcher and updates the protocol
// button. When the protocol changed, re-derives the server list and the map.
internal suspend fun HomeVariantAFragment.applydisplayprotocol(force: Boolean, ctx: Context) {
    val (label, detail) = withContext(Dispatchers.IO) { VpnProtocols.getActiveProtocol(ctx) to VpnProtocols.getPreferredProtocol(ctx) }
    // The view can be destroyed during the IO hop, so return before any UI work.
    if (view == null) return
    setProtocolButton(label)
    // Only re-derive when the display protocol actually changed.
    if (label.equals(pendingMapSelection, ignoreCase = true)) return
    val prev = pendingMapSelection
    pendingMapSelection = label
    Log.i("msg", "display protocol ${prev ?: "—"} → $label ($detail) — re-deriving list/map")
    // A list filter failure is only logged, and the map is still re-derived below.
    runCatching {
        ViewModelProvider(requireActivity()).get(ServerListViewModel::class.java)
            .publishCachedServers()
    }.onFailure { Log.w("HomeVariantAFragment", "applyDisplayProtocol reapplyProtocolFilter failed: ${it.message}") }
    reDeriveMap(label)
    // Reached only on a real change, since an unchanged label returned earlier.
    if (force) {
        // Reset the dedupe so refreshConnectedMarker redraws the connected marker.
        lastMarkedObjectId = null
        runCatching { refreshConnectedMarker() }
            .onFailure { Log.w("HomeVariantAFragment", "applyDisplayProtocol marker flush failed: ${it.message}") }
    }
}
