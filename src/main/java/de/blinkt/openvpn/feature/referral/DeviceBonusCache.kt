/*
 * Keeps the last referral premium status for this device in private shared preferences.
 * upsertFromStatus writes every field in one edit, snapshot reads them back, isEarnedUnexpired
 * checks only the bonus flag and expiry against a clock, and clear wipes them all. Every read and
 * write goes through the application context, so all callers share one store.
 */
package de.blinkt.openvpn.feature.referral

import android.content.Context
import android.content.SharedPreferences

private const val PREFS = "referral_device_bonus_prefs"
private const val KEY_HAS_BONUS = "has_bonus"
private const val KEY_EXPIRES_AT_MS = "expires_at_ms"
private const val KEY_REMAINING_HOURS = "remaining_hours"
private const val KEY_TOTAL_SHARES = "total_shares"
private const val KEY_LAST_SYNCED_AT_MS = "last_synced_at_ms"

/**
 * Persisted copy of the last referral premium status for this device.
 */
object DeviceBonusCache {

    data class Snapshot(
        val hasBonus: Boolean,
        val expiresAtMs: Long,
        val remainingHours: Int,
        val totalShares: Int,
        val lastSyncedAtMs: Long
    )

    fun snapshot(context: Context): Snapshot? {
        val prefs = prefs(context)
        /**
         * Every upsert writes the sync time, so its absence means nothing has been stored yet, or
         * clear has run since; then there is no snapshot.
         */
        if (!prefs.contains(KEY_LAST_SYNCED_AT_MS)) return null
        return Snapshot(
            hasBonus = prefs.getBoolean(KEY_HAS_BONUS, false),
            expiresAtMs = prefs.getLong(KEY_EXPIRES_AT_MS, 0L),
            remainingHours = prefs.getInt(KEY_REMAINING_HOURS, 0),
            totalShares = prefs.getInt(KEY_TOTAL_SHARES, 0),
            lastSyncedAtMs = prefs.getLong(KEY_LAST_SYNCED_AT_MS, 0L)
        )
    }

    fun isEarnedUnexpired(context: Context, nowMs: Long = System.currentTimeMillis()): Boolean {
        val prefs = prefs(context)
        // The expiry must be strictly later than nowMs, so a stored 0 fails for any positive
        // clock.
        return prefs.getBoolean(KEY_HAS_BONUS, false) &&
            prefs.getLong(KEY_EXPIRES_AT_MS, 0L) > nowMs
    }

    fun upsertFromStatus(
        context: Context,
        status: ReferralPremiumStatusResponse,
        nowMs: Long = System.currentTimeMillis()
    ) {
        // apply writes asynchronously; a null expiryMs(nowMs) is stored as 0, and nowMs becomes
        // the sync time.
        prefs(context).edit()
            .putBoolean(KEY_HAS_BONUS, status.hasReferralPremium)
            .putLong(KEY_EXPIRES_AT_MS, status.expiryMs(nowMs) ?: 0L)
            .putInt(KEY_REMAINING_HOURS, status.remainingHours)
            .putInt(KEY_TOTAL_SHARES, status.totalShares)
            .putLong(KEY_LAST_SYNCED_AT_MS, nowMs)
            .apply()
    }

    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
