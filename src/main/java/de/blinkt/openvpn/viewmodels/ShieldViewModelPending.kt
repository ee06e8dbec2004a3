// Left out of the build: members of ShieldViewModel (de/blinkt/openvpn/viewmodels/ShieldViewModel.kt)
// that wait on AntivirusStore.load (getCachedOrLoad stands in its place). Moved unchanged.
package de.blinkt.openvpn.viewmodels


class ShieldViewModelPending {
    /** Returns the cached scan result, loading it off the main thread on first use. */
    private suspend fun loadStore(): AntivirusStore =
        cachedScanResult ?: withContext(Dispatchers.IO) {
            AntivirusStore.load(getApplication<Application>()).also { cachedScanResult = it }
        }
}
