/*
 * Keeps a single referral premium expiry time in private preferences, with a missing key and zero
 * both meaning no expiry. extendExpiry only raises the stored value, and isActive compares it with
 * the given clock.
 */
package de.blinkt.openvpn.feature.referral

import android.content.Context
import android.content.SharedPreferences

/**
 * Local cache for server-granted referral premium expiry.
 */
object ReferralBonusStore {

    private const val PREFS = "referral_bonus_prefs"
    private const val KEY_EXPIRY_MS = "referral_premium_expiry_ms"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun clear(context: Context) {
        prefs(context).edit().remove(KEY_EXPIRY_MS).apply()
    }

    fun expiryMs(context: Context): Long? {
        val v = prefs(context).getLong(KEY_EXPIRY_MS, 0L)
        // Values of 0 or below come back as null, so a cleared key and an unset key look the same.
        return if (v > 0L) v else null
    }

    /**
     * Store new expiry using max(existing, newExpiry).
     */
    fun extendExpiry(context: Context, newExpiryMs: Long) {
        val existing = expiryMs(context) ?: 0L
        if (newExpiryMs > existing) {
            prefs(context).edit().putLong(KEY_EXPIRY_MS, newExpiryMs).apply()
        }
    }

    fun isActive(context: Context, nowMs: Long = System.currentTimeMillis()): Boolean {
        // With no expiry stored this becomes 0, so any positive nowMs reads as inactive.
        val exp = expiryMs(context) ?: 0L
        return exp > nowMs
    }
}
