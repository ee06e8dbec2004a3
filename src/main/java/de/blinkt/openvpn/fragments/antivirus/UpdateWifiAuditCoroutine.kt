/*
 * Fills the Wi-Fi audit sheet with the connected network and up to twelve nearby networks. The
 * current-network lookup runs first on the IO dispatcher, then the scan. Only after both finish is
 * the binding read, so a sheet whose view was destroyed in the meantime is left alone. Both
 * containers are cleared before they are refilled. Each container shows a single placeholder row
 * when its data is null or empty. The class wraps the function as a suspend lambda that takes a
 * scope.
 */
package de.blinkt.openvpn.fragments.antivirus

import android.view.LayoutInflater
import androidx.core.view.isVisible
import de.blinkt.openvpn.databinding.ItemShieldWifiBinding
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the current network and nearby scan results, then binds them to the sheet.
 */
internal suspend fun updateWifiAuditCoroutine(sheet: WifiAuditBottomSheet) {
    val ctx = sheet.requireContext().applicationContext

    val current = withContext(Dispatchers.IO) { ShieldWifiHelper.currentNetwork(ctx) }
    val networks = withContext(Dispatchers.IO) { scanWifiCoroutine(ctx) }

    val b = sheet.binding ?: return
    sheet.locationRequested = true
    b.progressBar.isVisible = false
    b.permissionState.isVisible = false
    b.contentScroll.isVisible = true
    val inflater = LayoutInflater.from(sheet.requireContext())

    b.currentContainer.removeAllViews()
    if (current == null) {
        val item = ItemShieldWifiBinding.inflate(inflater, b.currentContainer, false)
        item.ssidText.setText(R.string.shield_wifi_not_connected)
        item.metaText.isVisible = false
        b.currentContainer.addView(item.root)
    } else {
        b.currentContainer.addView(sheet.inflateNetworkItem(inflater, current, b.currentContainer))
    }

    b.nearbyContainer.removeAllViews()
    if (networks.isEmpty()) {
        val item = ItemShieldWifiBinding.inflate(inflater, b.nearbyContainer, false)
        item.wifiImage.isVisible = false
        item.ssidText.setText(R.string.shield_wifi_nearby_empty)
        item.metaText.isVisible = false
        b.nearbyContainer.addView(item.root)
        return
    }
    // Scan results arrive sorted by safety score in ascending order. Open networks (score 1)
    // therefore fill these twelve slots before WEP networks (2) or any others (4).
    networks.take(12).forEach { network ->
        b.nearbyContainer.addView(
            sheet.inflateNetworkItem(inflater, network, b.nearbyContainer)
        )
    }
}

/** The sheet's audit, launched on its view's lifecycle scope. */
class UpdateWifiAuditCoroutine(private val sheet: WifiAuditBottomSheet) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateWifiAuditCoroutine(sheet)
}
