// Left out of the build: members of ShieldViewModel (de/blinkt/openvpn/viewmodels/ShieldViewModel.kt)
// that wait on AntivirusStore.load and app.shield.BlocklistFetcher (HostsParser). Moved unchanged.
package de.blinkt.openvpn.viewmodels

import app.shield.BlocklistFetcher
import de.blinkt.openvpn.fragments.antivirus.ScanIdleState
import de.blinkt.openvpn.fragments.antivirus.ScanResultState
import de.blinkt.openvpn.fragments.antivirus.ScanSuccess

class ShieldViewModelPending {
    /** Returns the cached scan result, loading it off the main thread on first use. */
    private suspend fun loadStore(): AntivirusStore =
        cachedScanResult ?: withContext(Dispatchers.IO) {
            AntivirusStore.load(getApplication<Application>()).also { cachedScanResult = it }
        }

    /** Fetches a hosts blocklist from [url] and records a user-facing error on failure. */
    suspend fun fetchBlocklist(url: String): ScanResultState {
        val result = withContext(Dispatchers.IO) {
            BlocklistFetcher.fetch(getApplication<Application>(), url)
        }
        // DONE means the fetch finished but the content was not a hosts-format list, so nothing
        // was stored. Any other non-success result counts as a failed fetch.
        lastError = when (result) {
            is ScanSuccess -> null
            ScanIdleState.DONE -> "That URL isn't a hosts-format blocklist \u2014 nothing was saved"
            else -> "Fetch failed \u2014 check the URL and your connection"
        }
        // Rebuilds the count from the cached store. It runs in its own coroutine, so it may finish
        // after this method returns.
        refresh()
        return result
    }
}
