/*
 * Fills a six-digit code field from the clipboard on a long press. Kind picks the screen: 0 is OTP
 * verification and anything else is account restore. The activity passed in must match that kind,
 * because each branch casts it.
 */
package de.blinkt.openvpn.activities

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import androidx.appcompat.app.AppCompatActivity

class PasteCodeLongClickListener(private val activity: AppCompatActivity, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> {
                val host = activity as OtpVerifyV2Activity
                val cm = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Takes the first clip item as text, keeps its digits and cuts them to six, so
                // "Code: 12-34 567" yields "123456". No clip or no digits gives an empty string.
                val digits = cm.primaryClip?.takeIf { it.itemCount > 0 }
                    ?.getItemAt(0)?.coerceToText(host)?.toString()
                    ?.filter { it.isDigit() }?.take(6).orEmpty()
                if (digits.isEmpty()) {
                    VmpToast.show(host, "No code to paste")
                } else {
                    host.etOtp.setText(digits)
                    // Places the cursor after the pasted digits.
                    host.etOtp.setSelection(digits.length)
                    host.etOtp.requestFocus()
                }
                // True marks the long press as consumed, whether or not anything was pasted.
                return true
            }
            else -> {
                val host = activity as RestoreAccountActivity
                val cm = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val digits = cm.primaryClip?.takeIf { it.itemCount > 0 }
                    ?.getItemAt(0)?.coerceToText(host)?.toString()
                    ?.filter { it.isDigit() }?.take(6).orEmpty()
                if (digits.isEmpty()) {
                    VmpToast.show(host, host.getString(R.string.account_restore_code_paste_none))
                } else {
                    host.etCode.setText(digits)
                    host.etCode.setSelection(digits.length)
                    host.etCode.requestFocus()
                }
                return true
            }
        }
    }
}
