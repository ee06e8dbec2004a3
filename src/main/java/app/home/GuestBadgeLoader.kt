/*
 * Picks the home badge as a triple of string, background drawable and color resource ids, or null
 * when no badge should appear. Premium wins over guest, and guest wins over free. Each of the two
 * status lookups falls back to false if it throws, which leads to the free badge or to none.
 */
package app.home

import android.content.Context
import app.access.FeatureConfig
import app.premium.PremiumStatusProvider
import config.FeatureFlags
import de.blinkt.openvpn.feature.referral.DeviceBonusCache
import de.blinkt.openvpn.feature.referral.ReferralBonusStore
import io.securevpn.android.R

internal class GuestBadgeLoader(private val context: Context) {
    fun load(): Triple<Int, Int, Int>? {
        var premium: Boolean
        var policy: Boolean
        try {
            premium = PremiumStatusProvider.hasPremium()
        } catch (t: Throwable) {
            premium = false
        }
        try {
            // Guest status needs all three: the server policy, the flag (true when unset), and
            // either an active referral bonus or an unexpired device bonus; && stops at the first
            // false.
            policy =
                FeatureConfig.getInstance().policy.guestModeAvailable() && FeatureFlags.getBoolean(
                    "homeV2GuestModeEnabled", true
                ) && (ReferralBonusStore.isActive(
                    this.context
                ) || DeviceBonusCache.isEarnedUnexpired(
                    this.context
                ))
        } catch (t: Throwable) {
            policy = false
        }
        if (premium) {
            return Triple(
                R.string.home_v2_badge_premium, R.drawable.bg_home_badge_gold, R.color.brand_gold
            )
        }
        if (!policy) {
            // Reached when neither premium nor guest applies; the free badge shows only if the
            // server config allows it, otherwise no badge.
            if (!FeatureConfig.getInstance().server.showFreeBadge()) {
                return null
            }
            return Triple(
                R.string.home_v2_badge_free, R.drawable.bg_free_badge, R.color.hint_gray
            )
        }
        return Triple(
            R.string.home_v2_badge_guest, R.drawable.bg_home_badge_gold, R.color.brand_gold
        )
    }
}
