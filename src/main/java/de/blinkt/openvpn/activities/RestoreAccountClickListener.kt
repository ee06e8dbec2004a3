/*
 * One listener class serves several controls of RestoreAccountActivity and picks its behaviour
 * from the action code it was built with. 0 closes the activity, 1 focuses the code field and
 * opens the keyboard, 2 submits, and any other value resends.
 */
package de.blinkt.openvpn.activities

import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.securevpn.android.R

class RestoreAccountClickListener(
    private val activity: RestoreAccountActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            1 -> {
                activity.etCode.requestFocus()
                (activity.getSystemService("input_method") as InputMethodManager)
                    .showSoftInput(activity.etCode, 1)
            }
            2 -> {
                val code = activity.etCode.text?.toString()?.trim().orEmpty()
                // Trimmed input must be exactly 6 characters; for example, " 12345 " trims to 5
                // and shows the enter-code error.
                if (code.length != 6) {
                    activity.showError(activity.getString(R.string.account_restore_code_enter))
                } else {
                    activity.restoreAccount(code)
                }
            }
            else -> {
                // Resend is ignored until the elapsed-realtime clock reaches the activity's
                // resendDeadline.
                if (SystemClock.elapsedRealtime() >= activity.resendDeadline) {
                    activity.sendRestoreCode(true)
                }
            }
        }
    }
}
