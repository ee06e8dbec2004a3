package de.blinkt.openvpn.fragments.antivirus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Global "safe/public Wi-Fi" risk check.
 *
 * In plain English: this scans nearby networks, checks if the network is open (no password) or uses
 * weak encryption, and assigns a user-friendly risk score (1 = open, 2 = WEP, 4 = other encryption).
 */
object WifiScanner {
    /**
     * Open means none of the known security tokens appear. An OWE network counts as not open.
     */
    @JvmStatic
    fun isOpenNetwork(capabilities: String): Boolean =
        !capabilities.contains("WEP") &&
            !capabilities.contains("WPA") &&
            !capabilities.contains("RSN") &&
            !capabilities.contains("PSK") &&
            !capabilities.contains("EAP") &&
            !capabilities.contains("SAE") &&
            !capabilities.contains("OWE")

    @JvmStatic
    fun classifySecurity(capabilities: String): String =
        when {
            // Order matters. A string with both SAE and RSN reports WPA3, and "WPA2" is tested
            // before "WPA" because it contains that text.
            capabilities.contains("WPA3") || capabilities.contains("SAE") -> "WPA3"
            capabilities.contains("WPA2") || (capabilities.contains("RSN") && !capabilities.contains("OWE")) -> "WPA2"
            capabilities.contains("WPA") -> "WPA"
            capabilities.contains("WEP") -> "WEP (insecure)"
            capabilities.contains("OWE") -> "Enhanced Open (OWE)"
            !capabilities.contains("PSK") &&
                !capabilities.contains("EAP") &&
                isOpenNetwork(capabilities) -> "Open (insecure)"
            else -> "Secured"
        }

    /**
     * Scans nearby Wi-Fi and returns sorted results. Returns an empty list if Wi-Fi is unavailable.
     * Waits up to 5 seconds for fresh scan results. Sorted by safety score (ascending).
     *
     * In plain English: this asks Android for a fresh Wi-Fi sweep, keeps only named networks, flags
     * open/weak ones, and sorts them by a simple risk score so callers can focus on the safest or riskiest.
     */
    suspend fun scanNetworks(context: Context): List<WifiNetworkEntry> {
        val ctx = context.applicationContext
        val wm = ctx.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return emptyList()

        // A timeout yields null, but results are still read below, possibly cached from an earlier
        // scan.
        withTimeoutOrNull(5_000L) {
            suspendCancellableCoroutine<Unit> { cont ->
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(c: Context?, i: Intent?) {
                        // unregisterReceiver throws if the receiver is no longer registered, for
                        // example after cancellation already removed it.
                        runCatching { ctx.unregisterReceiver(this) }
                        // The resume is guarded so the coroutine resumes at most once.
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
                runCatching {
                    ContextCompat.registerReceiver(
                        ctx,
                        receiver,
                        IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }
                // On timeout or cancellation, the receiver is removed so it does not outlive the
                // wait.
                cont.invokeOnCancellation { runCatching { ctx.unregisterReceiver(receiver) } }

                @Suppress("DEPRECATION")
                runCatching { wm.startScan() }
            }
        }

        // If reading scanResults throws, for example for lack of permission, the result is an
        // empty list.
        return runCatching { wm.scanResults }.getOrNull().orEmpty()
            .filter { !it.SSID.isNullOrBlank() }
            .map { s ->
                val cap = s.capabilities.orEmpty()
                val open = isOpenNetwork(cap)
                WifiNetworkEntry(
                    WifiManager.calculateSignalLevel(s.level, 5),
                    // Open networks score 1, WEP 2, anything else 4.
                    when {
                        // For example, "[WPA2-PSK-CCMP][ESS]" scores 4 and "[ESS]" scores 1.
                        open -> 1
                        cap.contains("WEP") -> 2
                        else -> 4
                    },
                    s.SSID,
                    s.BSSID,
                    classifySecurity(cap),
                    open
                )
            }
            .sortedBy { it.safetyScore }
    }
}
