/*
 * The Wi-Fi audit's lookups under the names its Kotlin callers give them: the network this device
 * is connected to (WifiInfoFetcher) and a scanned network's entry (WifiNetworkEntry, the sheet's
 * row).
 */
package de.blinkt.openvpn.fragments.antivirus

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object ShieldWifiHelper {
    /** The connected network, or null when there is none or its name cannot be read. */
    @Suppress("UNCHECKED_CAST")
    suspend fun currentNetwork(context: Context): WifiNetworkEntry? =
        coroutineScope(WifiInfoFetcher(context, null) as suspend CoroutineScope.() -> WifiNetworkEntry?)

    /** A scanned network as the sheet shows it; level is the signal level, 0 to 4. */
    @Suppress("FunctionName")
    fun Network(ssid: String, bssid: String?, level: Int, encryption: String, isOpen: Boolean, safetyScore: Int) =
        WifiNetworkEntry(level, safetyScore, ssid, bssid, encryption, isOpen)
}
