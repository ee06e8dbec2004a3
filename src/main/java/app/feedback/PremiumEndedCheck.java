/*
 * Decides how to follow up after paid premium ended and returns a PremiumCheckResult. It reads the
 * end time stored under feedback_paid_premium_ended_at. A missing value gives NOTHING. Otherwise,
 * if MileBex.isFeatureEnabled() is true, it clears the prompt timestamp and gives PREMIUM_BACK. If
 * more than 30 days have passed, it clears the timestamp and gives TOO_LONG_AGO. In every other
 * case it gives ASK. invoke returns the result of invokeSuspend directly.
 */
package app.feedback;

import android.content.Context;

import app.datamodel.CarrierRoundRegistry;
import app.dispatch2.JsonListCodec;

public final class PremiumEndedCheck extends ii.j_2 implements qi.p_2 {
    public Object scope;
    public final Context context;

    public PremiumEndedCheck(Context context, gi.f_2 completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object scope, gi.f_2 completion) {
        PremiumEndedCheck check = new PremiumEndedCheck(context, completion);
        check.scope = scope;
        return check;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PremiumEndedCheck) create((bj.c0_2) scope, (gi.f_2) completion)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        bj.c0_2 scope = (bj.c0_2) this.scope;
        Context context = this.context;
        Object outcome;
        try {
            MileBex prompt = MileBex.instance;
            ri.k_2.g(context);
            CarrierRoundRegistry store = MileBex.createFeedbackStore(context);
            // Read before the end time so the enabled check takes priority over the 30-day age
            // test below.
            boolean enabled = MileBex.isFeatureEnabled();
            Long endedAt = ((JsonListCodec) store.codec).getLong("feedback_paid_premium_ended_at");
            if (endedAt != null) {
                long endedAtMillis = endedAt;
                if (enabled) {
                    store.clearPromptIssuedAt();
                    outcome = PremiumCheckResult.PREMIUM_BACK;
                } else if (((Number) ClockNowMillis.INSTANCE.invoke()).longValue() - endedAtMillis > 2592000000L) {
                    // Premium ended more than 30 days ago.
                    store.clearPromptIssuedAt();
                    outcome = PremiumCheckResult.TOO_LONG_AGO;
                } else {
                    // Reached when the gap is at most 2,592,000,000 ms. Example: ended at
                    // 1,000,000 and now 2,593,000,000 gives exactly that gap and still ASK, while
                    // one millisecond later gives TOO_LONG_AGO. An end time later than now gives a
                    // negative gap and also ASK.
                    outcome = PremiumCheckResult.ASK;
                }
            } else {
                outcome = PremiumCheckResult.NOTHING;
            }
        } catch (Throwable e) {
            outcome = ri.w_2.g(e);
        }
        PremiumCheckResult fallback = PremiumCheckResult.NOTHING;
        // An outcome of type ci.h is reported as NOTHING; any other value is returned unchanged.
        return outcome instanceof ci.h ? fallback : outcome;
    }
}
