package de.blinkt.openvpn.feature.referral

import android.util.Log

/** The referral and share flow's log. */
object shareLog {
    fun log(message: String) {
        Log.i("ReferralShare", message)
    }

    fun logMessage(message: String) = log(message)
}
