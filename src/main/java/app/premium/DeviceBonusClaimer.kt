/*
 * Tries to activate the referral bonus this device earned, for a signed-in user. A live result
 * with an expiry goes into the bonus store, and the device cache is cleared. Any other result is
 * written back into that cache. The session and the retrying client both come from
 * PremiumStatusProvider.
 */
package app.premium

import android.content.Context
import app.premium.PremiumStatusProvider.retryBackoff
import app.premium.PremiumStatusProvider.userSession
import app.premium.PremiumStatusProvider.eligibleReasons as ELIGIBLE_REASONS
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

import app.shared.Analytics

import de.blinkt.openvpn.feature.referral.DeviceBonusCache
import de.blinkt.openvpn.feature.referral.ReferralBonusStore
import de.blinkt.openvpn.feature.referral.ReferralPremiumStatusResponse
import de.blinkt.openvpn.feature.referral.ReferralResult
import de.blinkt.openvpn.feature.referral.ReferralRewardTracker
import de.blinkt.openvpn.feature.referral.ReferralShareIdentity

import kotlinx.coroutines.delay

/**
 * Claims the device-earned referral bonus through activation when the device cache
 * holds an unexpired earned bonus; up to 3 attempts with a growing delay (2s, 4s).
 * Runs in the caller's suspend context.
 */
internal class DeviceBonusClaimer(
    private val context: Context, private val trigger: PurchaseTrigger
) {

    suspend fun run() {
        // With no session or no signed-in user it returns early, because the tracker call later
        // needs user.id.
        val user = userSession?.getUser() ?: return
        if (!DeviceBonusCache.isEarnedUnexpired(context)) return
        val deviceId = ReferralShareIdentity.get(context)
        repeat(3) { attempt ->
            try {
                val result = retryBackoff.value.activate(deviceId)
                // A failed Result gives null here and skips the body without a warning, so the
                // attempt is used up quietly and still waits before the next one.
                val activated = result.getOrNull()
                if (activated != null) {
                    val dto = ReferralPremiumStatusResponse(
                        activated.hasReferralPremium, activated.expiresAt,
                        activated.remainingHours, activated.totalShares)
                    val endMs = dto.expiryMs()
                    // A live bonus is claimed only if the server also sends a readable expiry; an
                    // active status with no expiry takes the else branch instead.
                    if (dto.isActive && endMs != null) {
                        ReferralBonusStore.extendExpiry(context, endMs)
                        // The cache is cleared only after the store is extended, so later runs
                        // stop at the cache check and do not claim the bonus twice.
                        DeviceBonusCache.clear(context)
                        Analytics.logEvent(
                            "referral_claim_completed",
                            mapOf("reason" to trigger.name))
                        Log.i("PremiumStatusProvider", "device bonus claimed via activate on $trigger until=$endMs")
                        // Record the claim with the reward tracker; its failures are ignored.
                        try {
                            ReferralRewardTracker.onDeviceBonusClaimed(
                                context, user.id, activated.remainingHours)
                        } catch (_: Throwable) { }
                    } else {
                        // Server reports no live bonus: store its status in the device cache.
                        DeviceBonusCache.upsertFromStatus(context, dto)
                        Log.d("PremiumStatusProvider", "device bonus claim: server reports no live bonus")
                    }
                    // Any non-null result ends the run, live or not, so no more attempts follow.
                    return
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it stops the loop rather than being logged as a
                // failed attempt.
                throw e
            } catch (e: Throwable) {
                Log.w("PremiumStatusProvider", "device bonus claim attempt ${attempt + 1} failed: ${e.message}")
            }
            if (attempt < 2) delay((attempt + 1) * 2000L)
        }
        // This runs only after three null results or exceptions; the cache is left as it was.
        Log.w("PremiumStatusProvider", "device bonus claim: giving up after 3 attempts (cache kept — " +
            "will retry on next $ELIGIBLE_REASONS trigger)")
    }
}
