/*
 * Formats bonus durations and picks the home share button label. homeLabel checks paid status
 * first, then reads the bonus expiry from ReferralBonusStore to choose between a default, a live
 * countdown (through formatRemaining) and an ended message. Hour counts come from BonusConfig
 * through referralHours.
 */
package de.blinkt.openvpn.feature.referral

import android.content.Context
import io.securevpn.android.R
import remote.config.BonusConfig

/** Share call-to-action labels and bonus duration formatting. */
object ShareCta {

    private const val MS_PER_MINUTE = 60_000L
    private const val MINUTES_PER_HOUR = 60L

    /**
     * Format a minute span: sub-hour spans read in minutes, whole hours in
     * hours, mixed spans in hours and minutes.
     */
    fun formatDuration(context: Context, totalMinutes: Long): String {
        // A negative span is clamped to zero, so it takes the minutes branch. For example, 135
        // gives h=2 and rem=15, so it reads as hours and minutes.
        val m = totalMinutes.coerceAtLeast(0)
        val h = m / MINUTES_PER_HOUR
        val rem = m % MINUTES_PER_HOUR
        return when {
            h == 0L -> context.getString(R.string.bonus_duration_minutes, m.toInt())
            rem == 0L -> context.getString(R.string.bonus_duration_hours, h.toInt())
            else -> context.getString(R.string.bonus_duration_hours_minutes, h.toInt(), rem.toInt())
        }
    }

    /**
     * Remaining time rounded up to whole minutes (at least one); an hour or
     * more is shown in whole hours.
     */
    fun formatRemaining(context: Context, remainingMs: Long): String {
        // Ceiling division: 61_000 ms becomes (61_000 + 59_999) / 60_000 = 2 minutes. Zero or
        // negative input becomes 0 and is then raised to 1.
        var minutes = (remainingMs + MS_PER_MINUTE - 1) / MS_PER_MINUTE
        if (minutes < 1) minutes = 1
        // Hours are truncated, not rounded, so 119 minutes reads as 1 hour.
        return if (minutes >= MINUTES_PER_HOUR) {
            context.getString(R.string.bonus_duration_hours, (minutes / MINUTES_PER_HOUR).toInt())
        } else {
            context.getString(R.string.bonus_remaining_minutes, minutes.toInt())
        }
    }

    data class Label(val text: String, val state: State)

    enum class State {
        PAID,
        DEFAULT,
        TIMER_ACTIVE,
        TIMER_ENDED,
    }

    fun homeLabel(
        context: Context,
        isPaid: Boolean,
        paidText: String,
        defaultText: String,
        nowMs: Long = System.currentTimeMillis(),
    ): Label {
        // Paid status is checked before the expiry, so a paid user never sees a timer.
        if (isPaid) return Label(paidText, State.PAID)
        val exp = ReferralBonusStore.expiryMs(context)
        if (exp == null) return Label(defaultText, State.DEFAULT)
        val hours = referralHours(context)
        val remain = exp - nowMs
        // A remaining time of exactly 0 ms counts as ended.
        if (remain > 0L) {
            val span = formatRemaining(context, remain)
            return Label(context.getString(R.string.share_cta_time_left, span, hours), State.TIMER_ACTIVE)
        }
        return Label(context.getString(R.string.share_cta_bonus_ended, hours), State.TIMER_ENDED)
    }

    /**
     * ReferralRewardTracker uses half of this value, at least 1, as its noise floor.
     */
    fun referralHours(context: Context): Int = BonusConfig.referralHours(context)

    /** Formatted welcome-bonus duration. */
    fun welcomeBonusText(context: Context): String =
        formatDuration(context, BonusConfig.welcomeBonusMinutes(context))

    /** Welcome-bonus unlocked line. */
    fun welcomeBonusUnlockedText(context: Context): String =
        context.getString(R.string.welcome_bonus_unlocked_fmt, welcomeBonusText(context))
}
