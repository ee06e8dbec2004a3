/*
 * Shows the outcome of a link scan in the URL scan bottom sheet. showUrlResult gets a verdict and
 * a block-list flag from ShieldScannerEngine on the IO dispatcher. It returns early if the sheet's
 * binding is gone, and otherwise switches from the loading state to an expanded result state. Each
 * UrlStatus picks its own icon, colour, title, detail text and button labels. Both buttons are
 * re-enabled and shown first, and some branches then hide the secondary one again. The class wraps
 * the call as a suspend lambda for the sheet's scope.
 */
package de.blinkt.openvpn.fragments.antivirus

import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.state.VpnConnectionState

/**
 * Runs [urlScanCoroutine] and updates the bottom-sheet result state.
 */
internal suspend fun showUrlResult(sheet: UrlScanBottomSheet, url: String) {
    val (outcome, blocked) = withContext(Dispatchers.IO) { urlScanCoroutine(sheet, url) }
    val b = sheet.binding ?: return
    b.loadingState.isVisible = false
    b.resultState.isVisible = true
    (sheet.dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    // The verdict is kept on the sheet as scanJob and the block flag as scanning. The branches
    // below read scanning to choose between the remove-block and add-block labels.
    sheet.scanJob = outcome
    sheet.scanning = blocked
    b.btnPrimary.isEnabled = true
    b.btnSecondary.isEnabled = true
    // Set visible before the branches because the MANUAL threat, UNKNOWN and UNREACHABLE branches
    // hide the secondary button again.
    b.btnPrimary.isVisible = true
    b.btnSecondary.isVisible = true

    when (outcome.status) {
        UrlStatus.SAFE -> {
            sheet.showVerdict(R.drawable.ic_dwm_shield_check, R.color.vpn_status_active, R.string.shield_scan_safe)
            b.tvDetail.text = "${outcome.url}\n${outcome.reason}"
            b.btnPrimary.setText(R.string.shield_scan_open)
            b.btnSecondary.setText(
                if (sheet.scanning) R.string.shield_scan_remove_block else R.string.shield_scan_add_block
            )
        }
        UrlStatus.THREAT -> {
            sheet.showVerdict(R.drawable.ic_dwm_shield_warning, R.color.vpn_status_inactive, R.string.shield_scan_threat)
            // A threat with no category falls back to the label Threat.
            val label = outcome.category?.displayName ?: "Threat"
            b.tvDetail.text = "${outcome.url}\n$label · ${outcome.reason}"
            // A link already blocked by hand only offers removal. Other threats offer a permanent
            // block or a one-time allow.
            if (outcome.category == BlockCategory.MANUAL) {
                b.btnPrimary.setText(R.string.shield_scan_remove_block)
                b.btnSecondary.isVisible = false
            } else {
                b.btnPrimary.setText(R.string.shield_scan_block_perm)
                b.btnSecondary.setText(R.string.shield_scan_allow_once)
            }
        }
        UrlStatus.UNKNOWN -> {
            sheet.showVerdict(R.drawable.ic_dwm_shield_warning, R.color.brand_gold, R.string.shield_scan_unknown)
            b.tvDetail.text = "${outcome.url}\n${outcome.reason}"
            b.btnPrimary.setText(R.string.shield_scan_retry)
            b.btnSecondary.isVisible = false
        }
        UrlStatus.UNREACHABLE -> {
            sheet.showVerdict(R.drawable.ic_dwm_shield_warning, R.color.textSecondary, R.string.shield_scan_not_found)
            b.tvDetail.text = "${outcome.url}\n${outcome.reason}"
            b.btnPrimary.setText(R.string.shield_scan_retry)
            b.btnSecondary.isVisible = false
        }
        UrlStatus.INSECURE -> {
            sheet.showVerdict(R.drawable.ic_dwm_shield_warning, R.color.brand_gold, R.string.shield_scan_insecure)
            // A failure while reading the VPN state counts as disconnected, which picks the
            // VPN-off detail text.
            val vpnOn = runCatching { VpnConnectionState.isConnected() }.getOrDefault(false)
            b.tvDetail.text = "${outcome.url}\n" +
                sheet.getString(
                    if (vpnOn) R.string.shield_scan_insecure_detail_vpn_on
                    else R.string.shield_scan_insecure_detail_vpn_off
                )
            // Only an explicit true for httpsAvailable offers the secure version. Both false and
            // null fall back to opening anyway.
            b.btnPrimary.setText(
                if (outcome.httpsAvailable == true) R.string.shield_scan_open_secure
                else R.string.shield_scan_open_anyway
            )
            b.btnSecondary.setText(
                if (sheet.scanning) R.string.shield_scan_remove_block else R.string.shield_scan_add_block
            )
        }
    }
}

/** The sheet's scan, launched on its view's lifecycle scope: the verdict, then the result state. */
class UrlScanResultCoroutine(
    private val sheet: UrlScanBottomSheet,
    private val url: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showUrlResult(sheet, url)
}

/** The link's verdict from ShieldScannerEngine and whether its domain is on the block list. */
internal fun urlScanCoroutine(sheet: UrlScanBottomSheet, url: String): Pair<UrlVerdict, Boolean> =
    ShieldScannerEngine.scan(sheet.reportStore, sheet.presenter, url)
