/*
 * Handles the two buttons of the referral QR sheet. Kind 0 dismisses the sheet. Every other kind
 * copies the link shown in the sheet's tvUrl view to the clipboard and confirms with a success
 * toast.
 */
package de.blinkt.openvpn.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R

/** The referral QR sheet's buttons: kind 0 closes the sheet, 1 copies its link. */
class ReferralClickListener(
    private val sheet: ReferralQrBottomSheet,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            sheet.dismiss()
            return
        }
        // requireContext throws if the sheet is detached. With no binding or no text, the copied
        // clip is empty rather than the click failing.
        val ctx = sheet.requireContext()
        val url = sheet.binding?.tvUrl?.text?.toString().orEmpty()
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(ctx.getString(R.string.referral_v2_link_desc), url))
        VmpToast.show(ctx, ctx.getString(R.string.referral_qr_copied), VmpToastType.SUCCESS)
    }
}
