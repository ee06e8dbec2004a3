/*
 * Runs one deferred step for the OTP screen: kind 0 shows the soft keyboard for the code field,
 * and any other kind captures attribution state for the activity.
 */
package de.blinkt.openvpn.activities

import android.content.Context
import android.view.inputmethod.InputMethodManager
import attribution.AttributionState

class OtpKeyboardRunnable(private val activity: OtpVerifyV2Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(activity.etOtp, InputMethodManager.SHOW_IMPLICIT) }
            else -> { AttributionState.capture(activity) }
        }
    }
}
