package de.blinkt.openvpn.feature.referral

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.AssortedHelpers
import app.shared.Analytics

/**
 * Detects a referral hour grant from polled server balances.
 *
 * - The expected remaining balance is the higher of the last server balance and the
 *   last recorded device bonus claim ([onDeviceBonusClaimed]), each decayed by the
 *   time elapsed since it was recorded.
 * - A reward is reported only when the newly polled balance exceeds that expectation
 *   by at least the noise floor; the first poll for a user only seeds the baseline.
 * - Rewards are queued in `pendingHours` and handed to [listener] on the main thread,
 *   or later through [consumePending].
 */
object ReferralRewardTracker {

    private const val PREFS = "referral_reward_tracker"
    private const val KEY_USER = "user_id"
    private const val KEY_HOURS = "server_remaining_hours"
    private const val KEY_AT_MS = "polled_at_ms"
    private const val KEY_CLAIM_USER = "claim_user_id"
    private const val KEY_CLAIM_HOURS = "claim_hours"
    private const val KEY_CLAIM_AT_MS = "claim_at_ms"
    private const val MS_PER_HOUR = 3_600_000.0

    /** Receives newly rewarded hours on the main thread. */
    @Volatile var listener: ((hours: Int) -> Unit)? = null

    @Volatile private var pendingHours: Int? = null
    private val main = Handler(Looper.getMainLooper())

    /** Returns and clears the queued reward hours, or null when none are queued. */
    fun consumePending(): Int? = pendingHours.also { pendingHours = null }

    /**
     * Record a device bonus claim so that its hours count as expected remaining time
     * and are not mistaken for a friend reward.
     */
    fun onDeviceBonusClaimed(
        context: Context, userId: String, hours: Int,
        claimAtMs: Long = System.currentTimeMillis(),
    ) {
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_CLAIM_USER, userId)
            .putInt(KEY_CLAIM_HOURS, hours.coerceAtLeast(0))
            .putLong(KEY_CLAIM_AT_MS, claimAtMs)
            .apply()
        shareLog.logMessage("reward tracker: device claim recorded (+${hours}h) — not a friend reward")
    }

    fun onServerStatus(
        context: Context, userId: String, serverHours: Int, online: Boolean,
        polledAtMs: Long = System.currentTimeMillis(),
    ) {
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // An offline poll counts as zero hours rather than the reported value.
        val now = if (online) serverHours.coerceAtLeast(0) else 0
        val sameUser = prefs.getString(KEY_USER, null) == userId
        val lastHours = prefs.getInt(KEY_HOURS, 0)
        val lastAt = prefs.getLong(KEY_AT_MS, 0L)
        // The baseline is stored before any check, so every poll, including seeding and rewarded
        // ones, becomes the next comparison point.
        prefs.edit().putString(KEY_USER, userId).putInt(KEY_HOURS, now).putLong(KEY_AT_MS, polledAtMs).apply()

        // A first poll or a changed user only seeds the baseline. Without a previous poll time
        // there is no elapsed time to decay from.
        if (!sameUser || lastAt <= 0L) {
            shareLog.logMessage("reward tracker: baseline seeded (hours=$now) — no toast on first sync")
            return
        }
        // A clock that moved backwards counts as no elapsed time. Example: last 10h, polled 2h
        // later, so expected 8h; now 13h gives a delta of 5h.
        val elapsedHours = ((polledAtMs - lastAt).coerceAtLeast(0L)) / MS_PER_HOUR
        val expectedServer = (lastHours - elapsedHours).coerceAtLeast(0.0)
        // Remaining hours of a recorded device claim, decayed on the same clock.
        val expectedDevice =
            if (prefs.getString(KEY_CLAIM_USER, null) == userId) {
                ((prefs.getInt(KEY_CLAIM_HOURS, 0) -
                    ((polledAtMs - prefs.getLong(KEY_CLAIM_AT_MS, 0L)).coerceAtLeast(0L)) / MS_PER_HOUR)).coerceAtLeast(0.0)
            } else 0.0
        // The higher expectation wins, so a recent device claim does not read as a friend reward.
        val expected = maxOf(expectedServer, expectedDevice)
        val actualDelta = (now - expected)
        // Half the configured referral hours, never below 1. For example, 24 gives 12, and 1 gives
        // 1.
        val noiseFloor = maxOf(1, ShareCta.referralHours(context) / 2)
        if (actualDelta < noiseFloor) return // gain explained by expected balance

        val rewardedHours = AssortedHelpers.Q(actualDelta)
        shareLog.logMessage(
            "reward tracker: +${rewardedHours}h (last=$lastHours expected=${"%.1f".format(expected)} now=$now)",
        )
        Analytics.logEvent("referral_reward_received", mapOf("hours" to rewardedHours.toString()))
        // Adds to any reward not yet consumed, so rewards from several polls sum into one value.
        pendingHours = (pendingHours ?: 0) + rewardedHours
        // With no listener the hours stay queued for consumePending. A later post finds them
        // already drained and does nothing.
        main.post {
            val l = listener ?: return@post
            consumePending()?.let(l)
        }
    }
}
