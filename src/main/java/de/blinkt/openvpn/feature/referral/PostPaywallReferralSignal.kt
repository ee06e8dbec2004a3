/*
 * Tracks in process memory that a paywall closed without a purchase, so a referral popup can
 * follow. The close stays pending for two minutes of elapsed-realtime clock time, and markShown
 * both ends it and blocks unforced marks until resetForNewAppOpen.
 */
package de.blinkt.openvpn.feature.referral

import android.os.SystemClock

import app.premium.PremiumStatusProvider
import app.support2.AppUtils

object PostPaywallReferralSignal {
    private const val PENDING_WINDOW_MS = 120_000L
    @Volatile private var closedAtElapsed: Long = 0L
    @Volatile private var shownThisAppOpen = false

    fun clear() { closedAtElapsed = 0L }
    fun isPending(): Boolean {
        val closedAt = closedAtElapsed
        return closedAt > 0L && SystemClock.elapsedRealtime() - closedAt <= PENDING_WINDOW_MS
    }

    fun markClosedWithoutPurchase(force: Boolean = false) {
        // Unforced marks count only for free-tier users, and only before the popup has shown this
        // app open.
        if (!force && !AppUtils.getSubscriptionTier().policy.isFree) return
        if (shownThisAppOpen && !force) return
        closedAtElapsed = SystemClock.elapsedRealtime()
    }

    /** Whether the user has premium now (the popup's caller asks off the main thread); a paid user gets no popup. */
    fun checkPaidStatus(): Boolean = PremiumStatusProvider.hasPremium()

    fun markShown() {
        closedAtElapsed = 0L
        shownThisAppOpen = true
    }

    fun resetForNewAppOpen() {
        shownThisAppOpen = false
    }
}
