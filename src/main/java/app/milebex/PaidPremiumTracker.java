/*
 * Keeps a paid-premium record in Prefs under feedback_paid_premium_record_until and, on lapse,
 * writes a one-time end time through the reminder's prefs. recordPremium has three cases. When not
 * premium, the record is removed. When premium but not PAID, a stored record is closed only if the
 * user was active before this refresh. When PAID from a listed source, the expiry is stored and
 * the reminder is refreshed.
 */
package app.milebex;

import java.util.Locale;
import java.util.Set;

import app.premium.PremiumReminder;
import app.ui.Prefs;
import subscription.Tier;

/**
 * Remembers until when a paid premium from a tracked billing source is recorded, and
 * stores when it ended once a later refresh no longer reports it as paid.
 */
public final class PaidPremiumTracker {

    public final Prefs prefs;
    public final PremiumReminder premiumReminder;

    public PaidPremiumTracker(Prefs prefs) {
        ClockMillis clock = ClockMillis.CLOCK;
        this.prefs = prefs;
        // The reminder gets the same Prefs and the shared wall clock. Its prefs field is cast back
        // to Prefs below.
        this.premiumReminder = new PremiumReminder(prefs, (pi.a_2) clock);
    }


    public final void recordPremium(boolean premium, Tier tier, String source, Long expiresAtMs, boolean activeBeforeRefresh) {
        qi.k_2.h("tier", tier);
        Prefs prefs2 = this.prefs;
        if (!premium) {
            // Only the record is removed; an existing ended-at value is left as it is.
            prefs2.remove("feedback_paid_premium_record_until");
        } else if (tier != Tier.PAID) {
            Object obj2 = prefs2.get("feedback_paid_premium_record_until");
            if (obj2 != null) {
                long j = ((Number) obj2).longValue();
                // If the user was not active before this refresh, the record stays in place for a
                // later call.
                if (activeBeforeRefresh) {
                    prefs2.remove("feedback_paid_premium_record_until");

                    // The end time is written only once: an existing value is never overwritten,
                    // so repeated refreshes keep the first one.
                    if (((Prefs) this.premiumReminder.prefs).get("feedback_paid_premium_ended_at") == null) {
                        long now = ((Number) ClockMillis.CLOCK.invoke()).longValue();
                        long endedAtMs = now;
                        // A recorded time that is unset or in the future falls back to now.
                        if (1L <= j) {
                            // For example, with now = 5000, a record of 3000 stays 3000, a record
                            // of 9000 becomes 5000, and a record of 0 becomes 5000.
                            if (j > now) {
                                j = now;
                            }
                            endedAtMs = j;
                        }

                        ((Prefs) this.premiumReminder.prefs).put("feedback_paid_premium_ended_at", endedAtMs);
                    }
                }
            }
        } else {
            String safeSource;
            if (source != null) {
                String trimmed = yi.k_2.t0(source).toString();

                Locale locale = Locale.ROOT;
                // Lower-casing uses Locale.ROOT, so the match does not depend on the device
                // language; "Stripe" becomes "stripe".
                String lowered = trimmed.toLowerCase(locale);
                safeSource = lowered;
            } else {
                safeSource = null;
            }

            if (ci.l_2.X(PAID_SOURCES, safeSource)) {
                // A null expiry is stored as 0, which the end-time step above later replaces with
                // the current time.
                prefs2.put("feedback_paid_premium_record_until", expiresAtMs != null ? expiresAtMs.longValue() : 0L);

                this.premiumReminder.refresh();
            } else {
                // A null source, or one that ci.l_2.X rejects against PAID_SOURCES, removes the
                // record.
                prefs2.remove("feedback_paid_premium_record_until");
            }
        }
    }

    /**
     * Lower-case names, to match the normalised source.
     */
    public static final Set PAID_SOURCES = ci.b0_2.a0(new String[]{"revenuecat", "stripe"});

}
