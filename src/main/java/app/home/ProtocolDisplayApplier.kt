package app.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the display protocol off the main thread, shows it on the protocol button and, when it
 * differs from what was last rendered, re-derives the list/map. With [flushMarkers] the marked
 * object is also cleared and the connected marker flushed.
 */
class ProtocolDisplayApplier(
    private val fragment: HomeVariantAFragment,
    private val flushMarkers: Boolean,
    private val context: Context,
) {
    /** Resolve (effective, active) off-main, apply the display protocol, re-derive on change. */
    suspend fun run() {
        val (effective, active) = withContext(Dispatchers.IO) {
            DisplayProtocolLoader(fragment, context).run()
        }
        // The view may be destroyed during the IO suspend; stop before touching any UI.
        fragment.view ?: return
        fragment.updateProtocolButton(effective)
        // Re-derive only when it differs from what we last rendered.
        if (!effective.equals(fragment.pendingMapKey, ignoreCase = true)) {
            // The old key is kept only for the log. The compare ignores case, so a case-only
            // difference never re-derives.
            val was = fragment.pendingMapKey
            fragment.pendingMapKey = effective
            Log.d("HomeVariantAFragment", "display protocol ${was ?: "—"} → $effective ($active) — re-deriving list/map")
            // List + full status re-derive off the new map.
            try {
                // A failed publish is only logged, so the map re-derive and marker flush still
                // run.
                ViewModelProvider(fragment.requireActivity())[ServerListViewModel::class.java]
                    .publishCachedServers()
            } catch (e: Throwable) { Log.w("HomeVariantAFragment", "applyDisplayProtocol reapplyProtocolFilter failed: " + e.message) }
            fragment.rederiveMap(effective)
            // The new key is stored before this point, so a repeat call with the same protocol
            // skips the whole block.
            if (flushMarkers) {
                fragment.markedObjectId = null
                try { fragment.flushConnectedMarker() } catch (e: Throwable) { Log.w("HomeVariantAFragment", "applyDisplayProtocol marker flush failed: " + e.message) }
            }
        }
    }
}
