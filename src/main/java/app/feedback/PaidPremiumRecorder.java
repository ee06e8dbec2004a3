/*
 * Tracks paid premium in preferences, so that a later return check (PremiumReturnCheck) can tell
 * when paid access ended. recordPaidPremium is called with the current premium state. While the
 * tier is PAID and the provider is listed, it stores a record-until time and calls sync. When the
 * tier is no longer PAID, a record exists and the end is confirmed, it removes the record and
 * writes an end time once. When the user is not premium, it only removes the record.
 */
package app.feedback;

import billing.PremiumTier;
import prefs.PrefsStore;
import store.FeedbackStore;

import java.util.Locale;
import java.util.Set;

public final class PaidPremiumRecorder {
    /**
     * Provider names are matched after conversion with toLowerCase(Locale.ROOT), so "Stripe"
     * matches. Locale.ROOT avoids locale-specific casing rules.
     */
    public static final Set PAID_TIER_PROVIDERS = ci.b0_2.W(new String[]{"revenuecat", "stripe"});
    public final FeedbackStore premiumRecord;
    public final PrefsStore store;

    public PaidPremiumRecorder(PrefsStore prefsStore) {
        CurrentTimeMillisFunction clock = CurrentTimeMillisFunction.CURRENT_TIME_MILLIS;
        this.store = prefsStore;
        this.premiumRecord = new FeedbackStore(prefsStore, clock);
    }

    public final void recordPaidPremium(boolean isPremium, PremiumTier tier, String provider, Long recordUntil, boolean endConfirmed) {
        ci.m_2.i("tier", tier);
        if (!isPremium) {
            // The end time is left as it is, so an earlier recorded ending stays available.
            this.store.remove("feedback_paid_premium_record_until");
        } else if (tier != PremiumTier.PAID) {
            Long recordedUntil = this.store.getLong("feedback_paid_premium_record_until");
            if (recordedUntil != null && endConfirmed) {
                this.store.remove("feedback_paid_premium_record_until");
                // The end time is written only if none exists, so later calls never overwrite the
                // first ending.
                if (((PrefsStore) this.premiumRecord.prefs).getLong("feedback_paid_premium_ended_at") == null) {
                    long now = ((Number) CurrentTimeMillisFunction.CURRENT_TIME_MILLIS.invoke()).longValue();
                    // Examples with now = 10,000: a record of 0 stores 10,000, a record of 5,000
                    // stores 5,000, and a record of 20,000 stores 10,000.
                    long endedAt = recordedUntil.longValue();
                    // Use the current time when the recorded end is unset or lies in the future.
                    if (1 > endedAt || endedAt > now) {
                        endedAt = now;
                    }
                    ((PrefsStore) this.premiumRecord.prefs).putLong("feedback_paid_premium_ended_at", endedAt);
                }
            }
        } else {
            FeedbackStore feedbackStore = this.premiumRecord;
            if (provider != null) {
                String lowerCase = yi.k_2.t0(provider).toString().toLowerCase(Locale.ROOT);
                ci.m_2.h("toLowerCase(...)", lowerCase);
                provider = lowerCase;
            } else {
                provider = null;
            }
            if (ci.l_2.c0(PAID_TIER_PROVIDERS, provider)) {
                PrefsStore prefsStore = this.store;
                // A null recordUntil is stored as 0, which the end-time rule above later treats as
                // unset and replaces with the current time.
                long until = 0;
                if (recordUntil != null) {
                    until = recordUntil.longValue();
                }
                prefsStore.putLong("feedback_paid_premium_record_until", until);
                feedbackStore.sync();
                return;
            }
            // A PAID tier from any provider not in the set removes the record instead of writing
            // it.
            this.store.remove("feedback_paid_premium_record_until");
        }
    }
}
