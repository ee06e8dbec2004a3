/*
 * Keeps a stored paid-premium end time in step with the plan. It is stored for paid plans from a
 * provider in PAID_TIERS and removed otherwise. When z2 is set on a non-paid plan, it is turned
 * into a one-time ended-at time read and written through settings.owner, with CLOCK giving the
 * current time.
 */
package app.feedback;

import app.dispatch2.JsonListCodec;
import app.entitlement.PlanTier;
import app.support2.DelegatingHandler;

import java.util.Locale;
import java.util.Set;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class PremiumRecordUpdater {
    public static final Set PAID_TIERS = SetsKt.setOf(new String[]{"revenuecat", "stripe"});
    public final JsonListCodec premiumStore;
    public final DelegatingHandler settings;

    public PremiumRecordUpdater(JsonListCodec jsonListCodec) {
        CurrentTimeSupplier clock = CurrentTimeSupplier.CLOCK;
        this.premiumStore = jsonListCodec;
        this.settings = new DelegatingHandler(jsonListCodec, clock);
    }

    public final void updatePremiumRecord(boolean z, PlanTier planTier, String str, Long l, boolean z2) {
        JsonListCodec jsonListCodec = this.premiumStore;
        // When z is false, only the record is removed; any ended-at value stays.
        if (!z) {
            jsonListCodec.remove("feedback_paid_premium_record_until");
            return;
        }
        if (planTier == PlanTier.PAID) {
            // The provider is trimmed and lower-cased with Locale.ROOT, so " Stripe " matches on
            // any device locale. A null provider stays null and never matches.
            String trim = str != null ? StringsKt.trim(str).toString() : null;
            if (trim != null) {
                trim = trim.toLowerCase(Locale.ROOT);
            }
            if (!CollectionsKt.contains(PAID_TIERS, trim)) {
                jsonListCodec.remove("feedback_paid_premium_record_until");
                return;
            } else {
                // A null l is stored as 0, and storing the record also clears any earlier ended-at
                // value.
                jsonListCodec.putLong("feedback_paid_premium_record_until", l != null ? l.longValue() : 0L);
                this.settings.clearPremiumEndedAt();
                return;
            }
        }
        Long l2 = jsonListCodec.getLong("feedback_paid_premium_record_until");
        if (l2 != null) {
            long longValue = l2.longValue();
            if (z2) {
                jsonListCodec.remove("feedback_paid_premium_record_until");
                if (((JsonListCodec) this.settings.owner).getLong("feedback_paid_premium_ended_at") == null) {
                    long longValue2 = ((Number) CurrentTimeSupplier.CLOCK.invoke()).longValue();
                    // The stored value is used only when 1 <= until <= now, and otherwise now is
                    // used. For example, a 0 saved from a null l becomes the current time.
                    if (1 > longValue || longValue > longValue2) {
                        longValue = longValue2;
                    }
                    ((JsonListCodec) this.settings.owner).putLong("feedback_paid_premium_ended_at", longValue);
                }
            }
        }
    }
}
