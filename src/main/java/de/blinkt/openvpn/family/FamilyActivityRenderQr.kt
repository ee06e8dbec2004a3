package de.blinkt.openvpn.family

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Renders the QR bitmap, then hands it to the UI on the main dispatcher. */
class FamilyActivityRenderQr(
    private val content: String,
    private val activity: FamilyActivity,
) {
    suspend fun run() {
        // Any rendering failure becomes a null bitmap, so updateQrImage still runs and must accept
        // null.
        val bmp = runCatching {
            QrGenerator.bitmap(content, 624, logo = activity.appLogo)
        }.getOrNull()
        withContext(Dispatchers.Main) {
            activity.updateQrImage(bmp)
        }
    }
}
