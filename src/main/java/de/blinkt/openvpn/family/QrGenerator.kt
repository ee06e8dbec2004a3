/*
 * Renders text as a black-and-white QR bitmap, optionally stamps a logo over its centre, and
 * builds the deep-link string such codes carry. bitmap asks NotificationUpdater.encode for a
 * boolean matrix and copies it into pixels. It then passes the bitmap to drawCenterLogo when a
 * logo is given, while infoPayload only percent-encodes its two values.
 */
package de.blinkt.openvpn.family

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri

import util.NotificationUpdater

import com.google.zxing.EncodeHintType

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Generates QR bitmaps locally using ZXing.
 */
object QrGenerator {

    fun bitmap(
        content: String,
        size: Int = 512,
        margin: Int = 1,
        logo: Bitmap? = null
    ): Bitmap {
        // Level H keeps enough redundancy for the code to stay readable once the logo hides its
        // centre.
        val hints = mapOf(
            EncodeHintType.MARGIN to margin,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.CHARACTER_SET to "UTF-8"
        )
        val matrix = NotificationUpdater.encode(content, size, size, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Pixels are stored row-major, so in a 512-wide matrix the module at (3, 2) lands at
            // index 2*512+3 = 1027, and setPixels reads them back with the same stride.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        if (logo != null) {
            drawCenterLogo(bitmap, logo)
        }
        return bitmap
    }

    /**
     * Builds the deep-link payload for the family info screen.
     */
    fun infoPayload(action: String, message: String): String =
        "secvpn://family/info?action=" + Uri.encode(action) + "&message=" + Uri.encode(message)

    /**
     * Paints a white circle and the logo in the centre of the QR; the logo spans 22% of the width.
     */
    private fun drawCenterLogo(target: Bitmap, logo: Bitmap) {
        val size = target.width.toFloat()
        val canvas = Canvas(target)
        val center = size / 2f
        // For a 512 px bitmap the logo is 112.64 px square and the ring 15.36 px, giving a white
        // circle of radius 71.68 px around (256, 256).
        val logoSize = size * 0.22f
        val padding = size * 0.03f  // white ring around the logo

        // White backdrop behind the logo.
        val backdrop = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        canvas.drawCircle(
            center,
            center,
            logoSize / 2f + padding,
            backdrop
        )

        val rect = RectF(
            center - logoSize / 2f,
            center - logoSize / 2f,
            center + logoSize / 2f,
            center + logoSize / 2f
        )
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isFilterBitmap = true }
        // A null source rectangle scales the whole logo into rect.
        canvas.drawBitmap(logo, null, rect, paint)
    }
}
