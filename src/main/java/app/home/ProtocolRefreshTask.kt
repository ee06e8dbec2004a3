package app.home

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

class ProtocolRefreshTask(
    private val fragment: HomeVariantAFragment,
    private val refresh: Boolean,
    private val onDone: (String?) -> Unit,
) {
    /**
     * Delegates entirely to the fragment's connect flow, and onDone is handed on unchanged.
     */
    suspend fun run() = fragment.runConnectFlow(refresh, onDone)
}
