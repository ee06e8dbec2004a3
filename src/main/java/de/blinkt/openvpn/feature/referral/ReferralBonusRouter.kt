package de.blinkt.openvpn.feature.referral

import android.content.Context

/**
 * Merkezî route: premium-status cevabından bonus expiry hesaplar ve uygun storage'a yazar.
 */
object ReferralBonusRouter {

    /**
     * @param useStore true → [ReferralBonusStore]
     *                 false → [DeviceBonusCache]
     * @return bonus hâlâ aktif mi
     */
    fun route(
        context: Context,
        useStore: Boolean,
        resp: ReferralPremiumStatusResponse,
        nowMs: Long = System.currentTimeMillis()
    ): Boolean {
        val exp = resp.expiryMs(nowMs)
        // exp is null whenever isActive is false, so this equals resp.isActive, and exp!! below
        // cannot throw.
        val active = resp.isActive && exp != null
        if (useStore) {
            if (active) ReferralBonusStore.extendExpiry(context, exp!!)
        } else {
            // This path also receives inactive responses.
            DeviceBonusCache.upsertFromStatus(context, resp, nowMs)
        }
        return active
    }
}
