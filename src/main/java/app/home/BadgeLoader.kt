/*
 * Chooses the home badge as a Triple of string, background drawable and text color resource ids,
 * or null when none should show. Premium wins over guest mode, and guest mode over the free badge.
 */
package app.home

import account.SubscriptionState

import android.content.Context

import config.PolicyProvider

import de.blinkt.openvpn.feature.referral.DeviceBonusCache
import de.blinkt.openvpn.feature.referral.ReferralBonusStore

import io.securevpn.android.R

import kotlinx.coroutines.CoroutineScope

class BadgeLoader(private val context: Context,
    ) : suspend (CoroutineScope) -> Triple<Int, Int, Int>? {
    override suspend fun invoke(scope: CoroutineScope): Triple<Int, Int, Int>? {
        // A failing lookup counts as not premium rather than throwing.
        val isSubActive = runCatching { SubscriptionState.isPremium() }.getOrDefault(false)
        // All three conditions must hold; any exception among them yields false.
        val isGuestActive = runCatching {
            PolicyProvider.policies().guestMode.isEnabled() &&
                ci.m_2.d("homeV2GuestModeEnabled", true) &&
                (ReferralBonusStore.isActive(context) || DeviceBonusCache.isEarnedUnexpired(context))
        }.getOrDefault(false)

        // Order matters: a premium user who also has guest bonus gets the premium badge. The
        // free-badge policy call is outside runCatching, so its failure propagates to the caller.
        return when {
            isSubActive -> Triple(R.string.home_v2_badge_premium, R.drawable.bg_home_badge_gold, R.color.brand_gold)
            isGuestActive -> Triple(R.string.home_v2_badge_guest, R.drawable.bg_home_badge_gold, R.color.brand_gold)
            else -> if (!PolicyProvider.policies().freeBadge.isEnabled()) null
                    else Triple(R.string.home_v2_badge_free, R.drawable.bg_free_badge, R.color.hint_gray)
        }
    }
}
