package app.premium

import android.content.Context
import app.premium.PremiumStatusProvider.retryBackoff
import app.premium.PremiumStatusProvider.userSession
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

import com.google.firebase.crashlytics.FirebaseCrashlytics

import de.blinkt.openvpn.feature.referral.ReferralBonusStore
import de.blinkt.openvpn.feature.referral.ReferralResult
import de.blinkt.openvpn.feature.referral.ReferralRewardTracker
import de.blinkt.openvpn.feature.referral.parseIso8601Millis

/**
 * Refreshes the referral premium bonus from the server status and records it with the
 * reward tracker. Runs in the caller's suspend context.
 */
internal class ReferralBonusRefresher(
    private val context: Context, private val trigger: PurchaseTrigger
) {
    suspend fun run() {
        // Without a session user there is nothing to refresh, so the call returns before any
        // network request.
        val user = userSession?.getUser() ?: return
        try {
            // Non-Success results are dropped silently; only thrown errors reach the warning
            // below.
            val status = retryBackoff.value.premiumStatus()
            status.getOrNull()?.let { r ->
                val endMs = r.expiryMs()
                // The stored expiry is extended only when the server reports an active bonus with
                // a parseable expiry.
                if (r.isActive && endMs != null) {
                    ReferralBonusStore.extendExpiry(context, endMs)
                    // Server-reported deadline already in the past by the local clock:
                    // the device clock is ahead of the server (or the bonus is about to
                    // expire). Only dates are logged.
                    val endParsedMs = parseIso8601Millis(r.expiresAt)
                    if (endParsedMs != null && endParsedMs < System.currentTimeMillis()) {
                        FirebaseCrashlytics.getInstance().log(
                            "[VMP][Ref] device clock ahead of server bonus deadline by " +
                            "${System.currentTimeMillis() - endParsedMs}ms " +
                            "(remainingHours=${r.remainingHours}); device-anchored expiry applied")
                    }
                }
                // Record the server status with the reward tracker; its failures are ignored.
                try {
                    ReferralRewardTracker.onServerStatus(
                        context, user.id,
                        r.remainingHours,
                        r.isActive)
                } catch (_: Throwable) { }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Failures are logged with the trigger and not rethrown, so a failed refresh leaves
            // stored state unchanged.
            Log.w("PremiumStatusProvider", "referral bonus refresh failed ($trigger): ${e.message}")
        }
    }
}
