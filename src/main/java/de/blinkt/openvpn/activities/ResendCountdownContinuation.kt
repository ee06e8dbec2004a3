/*
 * Updates the resend label as m:ss about once a second until resendDeadline passes on the
 * elapsed-realtime clock, then calls enableResend.
 */
package de.blinkt.openvpn.activities

import android.os.SystemClock
import io.securevpn.android.R
import kotlinx.coroutines.delay

internal suspend fun RestoreAccountActivity.resendCountdown() {
    while (true) {
        val remaining = resendDeadline - SystemClock.elapsedRealtime()
        if (remaining <= 0) break
        // Rounds up to whole seconds: 61,500 ms gives 62 s, shown as 1:02, so 0:00 never appears
        // while time remains.
        val total = ((remaining + 999) / 1000).toInt()
        val mins = total / 60
        val secs = total % 60
        tvResend.text = getString(R.string.account_restore_code_resend_in, "%d:%02d".format(mins, secs))
        // Sleep up to 1 s, capped to the time remaining until the deadline.
        delay(minOf(remaining, 1_000L))
    }
    enableResend()
}
