package app.home

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.model.displayCity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnProtocols

/**
 * Protocol-switch tap. Resolves a server for the target protocol off the main thread without touching
 * the current connection; only if one is found it saves the protocol as preferred and connects to
 * that server, otherwise it shows a warning and leaves the current connection as it is.
 */
internal suspend fun switchProtocolCoroutine(
    fragment: HomeVariantAFragment,
    source: String,
    protocol: String,
    countryCode: String,
    context: Context,
) {
    // NearestServerCoroutine runs on IO and returns the cache size, the onProtocol count and a
    // nullable outcome pair. The pair's second value is the one that gets connected.
    val (cacheSize, onProtocol, outcome) =
        withContext(Dispatchers.IO, NearestServerCoroutine(context, fragment, protocol, countryCode))

    // The fragment can detach while the IO work runs, and requireContext below would then throw.
    if (!fragment.isAdded) return

    val server = outcome?.first
    // Diagnostic text; it is built but not emitted.
    val resolveMessage =
        "resolve[$source]: to=$protocol fromCc=$countryCode cached=$cacheSize onProtocol=$onProtocol " +
            "→ ${
                server?.let {
                    "${it.countryCode}/${it.displayCity()} batch=${it.batchId}"
                } ?: "NONE"
            }"

    if (outcome == null) {
        // A cacheSize of 0 means no servers are cached, so the user is asked to refresh instead of
        // told none is available.
        val msg = if (cacheSize == 0) {
            "Tap Refresh beside Countries to update the server list, then switch protocol"
        } else {
            "No ${HomeVariantAFragment.protocolLabel(protocol).removePrefix("Protocol: ")} server available right now"
        }
        val abortMessage =
            "abort[$source]: to=$protocol — nothing committed, staying on ${fragment.currentProtocolForPicker ?: "current"}"
        VmpToast.show(fragment.requireContext(), msg, VmpToastType.WARNING, true)
        return
    }

    VmpToast.show(
        fragment.requireContext(),
        "Switching to ${HomeVariantAFragment.protocolLabel(protocol).removePrefix("Protocol: ")}…",
    )
    // The preferred protocol is only saved after a server was found, because the null outcome
    // returns earlier.
    VpnProtocols.setPreferredProtocol(context, protocol)
    // Connect to the server that was just resolved.
    fragment.startConnection(outcome.second)
}
