package de.blinkt.openvpn.feature.referral

import android.util.Log

/** The referral and share flow's log, under the "ReferralShare" tag with the `[VMP][Ref]` prefix. */
@Suppress("ClassName")
object shareLog {
    fun log(message: String) {
        Log.d("ReferralShare", "[VMP][Ref] $message")
    }

    fun logMessage(message: String) = log(message)
}
