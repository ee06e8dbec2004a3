/*
 * Handles five taps on the OTP verification screen, chosen by the kind passed in: going back to
 * change the email, leaving, focusing the code field, submitting the code and resending it. Submit
 * and resend disable their control, then hand the network work to coroutines on the activity's
 * lifecycle scope.
 */
package de.blinkt.openvpn.activities

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import io.securevpn.android.R
import kotlinx.coroutines.launch

class OtpVerifyClickListener(private val activity: OtpVerifyV2Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val host = activity
        when (kind) {
            // Sends the current email back to signup flagged as a change, then finishes so this
            // screen leaves the back stack.
            0 -> { host.startActivity(Intent(host, SignupV2Activity::class.java).putExtra("auth_source", "otp_back").putExtra("extra_signup_change_email", true).putExtra("extra_signup_previous_email", host.email)); host.finish() }
            1 -> host.confirmLeave()
            2 -> {
                host.etOtp.requestFocus()
                (host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(host.etOtp, InputMethodManager.SHOW_IMPLICIT)
            }
            3 -> {
                host.tvOtpError.visibility = View.GONE
                val code = host.etOtp.text?.toString()?.trim().orEmpty()
                // Only length is checked here, after trimming: "12345 " becomes five characters
                // and shows the error.
                if (code.length != 6) {
                    host.tvOtpError.text = host.getString(R.string.otp_enter_code)
                    host.tvOtpError.visibility = View.VISIBLE
                } else {
                    // The button is disabled before launching so repeated taps cannot start a
                    // second verification while one is running.
                    host.btnVerify.isEnabled = false
                    host.lifecycleScope.launch { host.handleOtpVerifyResult(code) }
                }
            }
            else -> {
                // Resend only once the cooldown has passed
                if (SystemClock.elapsedRealtime() >= host.resendAvailableAt) {
                    host.tvResend.isEnabled = false
                    host.lifecycleScope.launch { host.resendOtp() }
                }
            }
        }
    }
}
