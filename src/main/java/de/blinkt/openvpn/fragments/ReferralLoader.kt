/*
 * Renders the link from the sheet's "arg_url" argument as a black-on-white QR bitmap and puts it
 * into the sheet's imgQr view. A missing or blank link leaves the image untouched. Encoding and
 * the pixel loop run on the Default dispatcher, and the bitmap is set after withContext returns to
 * the caller's context.
 */
package de.blinkt.openvpn.fragments

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.EncodeHintType
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.NotificationUpdater

/** Draws the referral QR sheet's link ("arg_url") as a QR code into its image, off the main thread. */
class ReferralLoader(
    private val sheet: ReferralQrBottomSheet,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = sheet.arguments?.getString("arg_url")
        if (url.isNullOrBlank()) return
        // The requested side is 240 dp in pixels, so density 2.0 gives 480. The bitmap still takes
        // the matrix's own width and height.
        val size = (240 * sheet.resources.displayMetrics.density).toInt()
        val bitmap = withContext(Dispatchers.Default) {
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
            val matrix = NotificationUpdater.encode(url, size, size, hints)
            Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
                for (x in 0 until matrix.width) {
                    for (y in 0 until matrix.height) {
                        setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }
            }
        }
        // If the view went away during encoding, binding is null and the bitmap is dropped.
        sheet.binding?.imgQr?.setImageBitmap(bitmap)
    }
}
