package de.blinkt.openvpn.family

import android.graphics.Bitmap

/** Render a (nullable) family QR; only touches the view when present. */
internal fun FamilyActivity.renderQrBitmap(bmp: Bitmap?) {
    // A null bitmap leaves whatever image imgFamilyQr already shows.
    if (bmp != null) imgFamilyQr.setImageBitmap(bmp)
}
